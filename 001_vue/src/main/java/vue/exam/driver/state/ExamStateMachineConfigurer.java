package vue.exam.driver.state;

import com.dorlera.util.Validator;

import vue.exam.core.content.AvailabilityOption;
import vue.exam.core.content.ModeOption;
import vue.exam.core.state.Action2;
import vue.exam.core.state.Event;
import vue.exam.core.state.ProgrammableStateMachine;
import vue.exam.core.state.StateMachineConfigurer;
import vue.exam.core.state.Transition;
import vue.exam.driver.control.sequencing.SequencerAction;
import vue.exam.driver.ActionFactory;
import vue.exam.driver.GuardFactory;
import vue.exam.driver.state.action.ActionID;
import vue.exam.driver.state.action.EntryExitAction;
import vue.exam.driver.state.event.AdvanceEvent;
import vue.exam.driver.state.event.DefaultJumpEvent;
import vue.exam.driver.state.event.RetreatEvent;
import vue.exam.driver.state.event.ReviewSelectionEvent;
import vue.exam.driver.state.guard.GuardID;

/**
 * The principal state machine configurer for the exam driver. This
 * configuration manages all of the state for a typical ExamDriver
 * operating in normal exam mode with:
 * <ul>
 * <li>NORMAL state which represents the standard working state</li>
 * <li>ITEM_EXIT_CONFIRM state which is where a student can confirm (or
 * cancel) an item exit action</li>
 * <li>SECTION_EXIT_CONFIRM state which is where a student confirms
 * (or cancels) an exit from an exit section</li>
 * <li>VALIDATING_RESPONSE state which is the state for validating the
 * response before an item is left</li>
 * </ul>
 */
public final class ExamStateMachineConfigurer implements StateMachineConfigurer {

	private final GuardFactory guardFactory;
	private final ActionFactory actionFactory;
	private static final String[] STRINGS;

	// the string table is stored XOR-encoded and decoded once on class load
	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 35;
					break;
				case 1:
					key = 109;
					break;
				case 2:
					key = 45;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 9;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Construct a configurer for creating the standard state machine for
	 * an exam.
	 * 
	 * @param guardFactory The factory instance for creating state machine
	 *        guards
	 * @param actionFactory The factory instance for creating state machine
	 *        actions
	 */
	public ExamStateMachineConfigurer(GuardFactory guardFactory, ActionFactory actionFactory) {
		super();
		Validator.notNull(STRINGS[0], guardFactory);
		Validator.notNull(STRINGS[1], actionFactory);

		this.guardFactory = guardFactory;
		this.actionFactory = actionFactory;
	}

	/**
	 * Configure the state machine to work like a testlet user
	 * interface.<br>
	 * All of the commonly requested transitions are based on guards.<br>
	 * Specific guards and actions are defined as part of the base
	 * factories: {@link GuardFactory} and {@link ActionFactory}<br>
	 * Custom factories can provide customized guards and/or actions
	 * which would permit this configurator to work differently in
	 * different configuration settings.
	 */
	@Override
	public void configure(ProgrammableStateMachine machine) {
		int countFlag = SystemStates.countFlag;
		Validator.notNull(STRINGS[15], machine);

		// ------------------ BEGIN ACTIVE ---------
		// on first entry into active state I need to enable timing
		machine.addState(ExamState.NORMAL, Action2.NO_ACTIONS, new Action2[] {
			actionFactory.createAction(ActionID.ENABLE_TIMING_ACTION, Boolean.TRUE) }, new Action2[] {
			actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.TRUE),
			actionFactory.createAction(ActionID.SAVE_RESPONSES_CONTROLLER_ACTION) });

		// this state can have other state machines attached
		machine.setAllowsAttachedMachines(true);

		// ------------------ BEGIN ITEM EXIT CONFIRMATION -----
		machine.addState(ExamState.ITEM_EXIT_CONFIRM,
				new Action2[] { actionFactory.createAction(ActionID.ITEM_EXIT_CONFIRMATION_ACTION) },
				new Action2[] { actionFactory.createAction(ActionID.ENABLE_TIMING_ACTION, Boolean.TRUE) }, Action2.NO_ACTIONS);

		// ------------------ BEGIN SECTION EXIT CONFIRMATION ------
		machine.addState(ExamState.SECTION_EXIT_CONFIRM,
				new Action2[] { actionFactory.createAction(ActionID.SECTION_EXIT_CONFIRMATION_ACTION) },
				new Action2[] { actionFactory.createAction(ActionID.ENABLE_TIMING_ACTION, Boolean.TRUE) }, Action2.NO_ACTIONS);

		// ------------------ BEGIN VALIDATING RESPONSE --------------
		machine.addState(ExamState.VALIDATING_RESPONSE,
				new Action2[]{actionFactory.createAction(ActionID.RESPONSE_VALIDATION_ACTION)},
				new Action2[]{actionFactory.createAction(ActionID.ENABLE_TIMING_ACTION, Boolean.TRUE)}, Action2.NO_ACTIONS);
		
		// ------------------ HANDLE PROCESSING ---------------------
		EntryExitAction entryExitTiming = (EntryExitAction) actionFactory.createAction(ActionID.CAN_PROCESS_ENTRY_ACTION);
		machine.setProcessingActions(entryExitTiming, actionFactory.createAction(ActionID.CAN_PROCESS_EXIT_ACTION, entryExitTiming));		
		
		machine.setGlobalEntryActions(new Action2[]{actionFactory.createAction(ActionID.CAN_PROCESS_ENTRY_ACTION)});

		Transition goAdvance = machine.addTransition(ExamState.NORMAL, STRINGS[3],
				guardFactory.createGuard(GuardID.OR_GUARD,
						guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD, SequencerAction.UNDETERMINED),
						// ADVANCE CONDITION 1
						// the next operation is advance
						guardFactory.createGuard(GuardID.AND_GUARD,
								// 2. we might have to stop for the user
								// to respond to validation
								guardFactory.createGuard(GuardID.OR_GUARD,
										// 2.1 what we are going to
										// advance to is not score
										guardFactory.createGuard(GuardID.NOT_GUARD,
												guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD,
														SequencerAction.SCORE)),
												// 2.2 or we are going to
												// advance to score but
												// we expect the next assessment
												guardFactory.createGuard(GuardID.AND_GUARD,
														guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD,
																SequencerAction.SCORE),
														guardFactory
																.createGuard(GuardID.EXPECT_NEXT_ASSESSMENT_GUARD)
												))
								,
								// 3. and the driver can process the event
								guardFactory.createGuard(GuardID.CAN_DRIVER_PROCESS_GUARD,
										new AdvanceEvent()))),
										Action2.NO_ACTIONS, ExamState.VALIDATING_RESPONSE);

		Transition goRetreat = machine.addTransition(ExamState.NORMAL, STRINGS[13],
				guardFactory.createGuard(GuardID.AND_GUARD,
						// RETREAT CONDITION 1 - we do not
						// retreat if on the first item
						guardFactory.createGuard(GuardID.NOT_GUARD,
								guardFactory.createGuard(GuardID.PREVIOUS_ACTION_GUARD,
										SequencerAction.BEGIN_SEQUENCE)),
										// RETREAT CONDITION 2 - if the previous
										// action begins a review, just ignore it
										guardFactory.createGuard(GuardID.NOT_GUARD,
												guardFactory.createGuard(GuardID.PREVIOUS_ACTION_GUARD,
														SequencerAction.BEGIN_UNTIMED_REVIEW,
														SequencerAction.BEGIN_TIMED_REVIEW))
														,
														// RETREAT CONDITION 3 - previous
														// navigation must be available
														guardFactory.createGuard(GuardID.PREVIOUS_NAVIGATION_AVAILABLE_GUARD),
														// RETREAT CONDITION 4 - if we are going
														// back a section
														// and that is not available, refuse
														// the movement
														guardFactory.createGuard(GuardID.PREVIOUS_SECTION_NAVIGATION_AVAILABLE_GUARD),
														// RETREAT CONDITION 5 - check whether
														// the previous section is timed out
														guardFactory.createGuard(GuardID.PREVIOUS_SECTION_TIMED_OUT_GUARD),
														// RETREAT CONDITION 6 - the driver can
														// process the event
														guardFactory.createGuard(GuardID.CAN_DRIVER_PROCESS_GUARD,
																new RetreatEvent())
				)
				, Action2.NO_ACTIONS,  ExamState.VALIDATING_RESPONSE);

		Transition goJumpInSection = machine.addTransition(ExamState.NORMAL, STRINGS[19],
				guardFactory.createGuard(GuardID.CAN_DRIVER_PROCESS_GUARD, new DefaultJumpEvent())
						,
						new Action2[] { actionFactory.createAction(ActionID.HIDE_NAVIGATOR_DIALOG_ACTION) },
						 ExamState.VALIDATING_RESPONSE);

		// ------------------ REQUIRE SYSTEM BUSY ---------------
		// if entering one of the system busy events with system
		// unavailable, this is an unmonitored event
		machine.addInternalTransition(ExamState.NORMAL,
				new String[] { STRINGS[20], STRINGS[3], STRINGS[13], STRINGS[17],
			STRINGS[14] }, guardFactory.createGuard(GuardID.SYSTEM_STATE_GUARD, SystemStates.UNAVAILABLE),
			new Action2[] { actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) });

		machine.addTransition(ExamState.NORMAL, STRINGS[17],
				guardFactory.createGuard(GuardID.NOT_GUARD,
						guardFactory.createGuard(GuardID.SYSTEM_STATE_GUARD, SystemStates.UNAVAILABLE)),
						Action2.NO_ACTIONS, ExamState.VALIDATING_RESPONSE);

		// -------------------BEGIN HELP DIALOG --------------

		machine.addTransition(
				ExamState.NORMAL,
				STRINGS[20],
				guardFactory.createGuard(GuardID.HELP_IS_AVAILABLE_GUARD),
				new Action2[] { actionFactory.createAction(ActionID.ENABLE_TIMING_ACTION, Boolean.FALSE),
						actionFactory.createAction(ActionID.DISPLAY_HELP_DIALOG_ACTION),
						actionFactory.createAction(ActionID.ENABLE_TIMING_ACTION, Boolean.TRUE),
						actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) },
						ExamState.NORMAL);

		// ---------------- BEGIN EXHIBIT DIALOG

		machine.addTransition(
				ExamState.NORMAL,
				STRINGS[5],
				null,
				new Action2[] { actionFactory.createAction(ActionID.ENABLE_TIMING_ACTION, Boolean.FALSE),
						actionFactory.createAction(ActionID.DISPLAY_EXHIBIT_DIALOG_ACTION),
						actionFactory.createAction(ActionID.ENABLE_TIMING_ACTION, Boolean.TRUE),
						actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) },
						ExamState.NORMAL);

		// -------------------BEGIN NAVIGATOR DIALOG ---
		machine.addTransition(
				ExamState.NORMAL,
				STRINGS[14],
				guardFactory.createGuard(GuardID.AND_GUARD,
						guardFactory.createGuard(GuardID.NAVIGATOR_PANEL_IS_AVAILABLE_GUARD),
						guardFactory.createGuard(GuardID.CAN_DRIVER_PROCESS_GUARD, new DefaultJumpEvent())

						),
						new Action2[] { actionFactory.createAction(ActionID.DISPLAY_NAVIGATOR_DIALOG_ACTION),
						actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) },
						ExamState.NORMAL);

		// -------------------BEGIN WINDOW MANAGER --------------
		machine.addTransition(
				ExamState.NORMAL,
				STRINGS[16],
				guardFactory.createGuard(GuardID.IS_WINDOW_MANAGER_AVAILABLE_GUARD),
				new Action2[] { actionFactory.createAction(ActionID.DISPLAY_WINDOW_MANAGER_ACTION),
						actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) },
						ExamState.NORMAL);

		// -------------------BEGIN SOLUTION DIALOG --------------
		// the solution is shown if it is available and the
		// availability setting allows it
		machine.addTransition(
				ExamState.NORMAL,
				STRINGS[11],
				guardFactory.createGuard(GuardID.AND_GUARD,
						guardFactory.createGuard(GuardID.SOLUTION_IS_AVAILABLE_GUARD),
						guardFactory.createGuard(GuardID.SOLUTION_AVAILABILITY_SETTING_GUARD,
								STRINGS[8])),
								new Action2[] { actionFactory.createAction(ActionID.DISPLAY_SOLUTION_DIALOG_ACTION),
								actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) },
								ExamState.NORMAL);

		machine.addTransition(
				ExamState.NORMAL,
				STRINGS[11],
				guardFactory.createGuard(GuardID.AND_GUARD,
						guardFactory.createGuard(GuardID.SOLUTION_IS_AVAILABLE_GUARD),
						guardFactory.createGuard(GuardID.SOLUTION_AVAILABILITY_SETTING_GUARD,
								STRINGS[18]), guardFactory
								.createGuard(GuardID.ANSWER_IS_FINAL_GUARD)),
								new Action2[] { actionFactory.createAction(ActionID.DISPLAY_SOLUTION_DIALOG_ACTION),
								actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) },
								ExamState.NORMAL);

		// --------- BEGIN SHOW CORRECT RESPONSE -------
		// only shown on demand, either always or once the answer is final
		machine.addTransition(
				ExamState.NORMAL,
				STRINGS[2],
				guardFactory.createGuard(GuardID.AND_GUARD,
						guardFactory.createGuard(GuardID.RESPONSE_PROCESSING_AVAILABLE_GUARD), guardFactory
				.createGuard(GuardID.CORRECT_RESPONSE_AVAILABILITY_SETTING_GUARD,
						AvailabilityOption.ALWAYS), guardFactory.createGuard(
								GuardID.CORRECT_RESPONSE_MODE_SETTING_GUARD,
								ModeOption.ON_DEMAND)),
								new Action2[] { actionFactory.createAction(ActionID.SHOW_CORRECT_RESPONSE_ACTION),
								actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) },
								ExamState.NORMAL);

		machine.addTransition(
				ExamState.NORMAL,
				STRINGS[2],
				guardFactory.createGuard(GuardID.AND_GUARD,
						guardFactory.createGuard(GuardID.RESPONSE_PROCESSING_AVAILABLE_GUARD), guardFactory
				.createGuard(GuardID.CORRECT_RESPONSE_AVAILABILITY_SETTING_GUARD,
						AvailabilityOption.ANSWER_FINAL), guardFactory.createGuard(
								GuardID.CORRECT_RESPONSE_MODE_SETTING_GUARD,
								ModeOption.ON_DEMAND), guardFactory
								.createGuard(GuardID.ANSWER_IS_FINAL_GUARD)),
								new Action2[] { actionFactory.createAction(ActionID.SHOW_CORRECT_RESPONSE_ACTION),
								actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) },
								ExamState.NORMAL);

		// --------- BEGIN IS CORRECT -------
		machine.addTransition(
				ExamState.NORMAL,
				STRINGS[12],
				guardFactory.createGuard(
						GuardID.AND_GUARD,
						guardFactory.createGuard(GuardID.RESPONSE_PROCESSING_AVAILABLE_GUARD),
						guardFactory.createGuard(GuardID.IS_CORRECT_AVAILABILITY_SETTING_GUARD,
								AvailabilityOption.ALWAYS)),
								new Action2[] {
								actionFactory.createAction(ActionID.EVALUATE_AND_SHOW_IS_CORRECT_MESSAGE_ACTION),
								actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) },
								ExamState.NORMAL);

		machine.addTransition(
				ExamState.NORMAL,
				STRINGS[12],
				guardFactory.createGuard(
						GuardID.AND_GUARD,
						guardFactory.createGuard(GuardID.RESPONSE_PROCESSING_AVAILABLE_GUARD),
						guardFactory.createGuard(GuardID.IS_CORRECT_AVAILABILITY_SETTING_GUARD,
								AvailabilityOption.ANSWER_FINAL), guardFactory
								.createGuard(GuardID.ANSWER_IS_FINAL_GUARD)),
								new Action2[] {
								actionFactory.createAction(ActionID.EVALUATE_AND_SHOW_IS_CORRECT_MESSAGE_ACTION),
								actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) },
								ExamState.NORMAL);

		// ---------------------------------
		//
		// outputting dialog if event is NOT processed
		machine.addTransition(ExamState.VALIDATING_RESPONSE, STRINGS[9], null,
				new Action2[] { actionFactory.createAction(ActionID.DISPLAY_INFORMATION_DIALOG_ACTION),
				actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) }, ExamState.NORMAL);

		
		machine.addTransition(ExamState.VALIDATING_RESPONSE, STRINGS[3], 
				goAdvance.getGuard(),
				Action2.NO_ACTIONS,
				ExamState.ITEM_EXIT_CONFIRM);

		machine.addTransition(ExamState.VALIDATING_RESPONSE, STRINGS[13],
				goRetreat.getGuard(),
				Action2.NO_ACTIONS,
				ExamState.ITEM_EXIT_CONFIRM);

		machine.addTransition(ExamState.VALIDATING_RESPONSE, STRINGS[17],
				null,
				Action2.NO_ACTIONS,
				ExamState.ITEM_EXIT_CONFIRM);

		machine.addTransition(ExamState.VALIDATING_RESPONSE, STRINGS[19],
				goJumpInSection.getGuard(),
				Action2.NO_ACTIONS,
				ExamState.ITEM_EXIT_CONFIRM);

		// -----------------EXECUTE EXIT ITEM EVENT ----------
		// on returning here and successfully confirmed we can resume
		// processing
		machine.addTransition(ExamState.ITEM_EXIT_CONFIRM, STRINGS[9], null,
				new Action2[] { actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) },
				ExamState.NORMAL);

		machine.addTransition(
				ExamState.ITEM_EXIT_CONFIRM,
				STRINGS[3],
				guardFactory.createGuard(GuardID.AND_GUARD, guardFactory
						.createGuard(GuardID.NOT_GUARD, guardFactory.createGuard(GuardID.EXIT_SECTION_GUARD)),
						goAdvance.getGuard()),
						new Action2[] { actionFactory.createAction(ActionID.CANCEL_ACCOMMODATION_ACTION),
						actionFactory.createAction(ActionID.HIDE_ALL_DIALOGS_ACTION),
						actionFactory.createAction(ActionID.PROCESS_EVENT_ON_DRIVER_ACTION, new AdvanceEvent()) },
						ExamState.NORMAL);
		machine.addTransition(
				ExamState.ITEM_EXIT_CONFIRM,
				STRINGS[13],
				goRetreat.getGuard(),
				new Action2[] { actionFactory.createAction(ActionID.CANCEL_ACCOMMODATION_ACTION),
						actionFactory.createAction(ActionID.HIDE_ALL_DIALOGS_ACTION),
						actionFactory.createAction(ActionID.PROCESS_EVENT_ON_DRIVER_ACTION, new RetreatEvent()) },
						ExamState.NORMAL);

		machine.addTransition(ExamState.ITEM_EXIT_CONFIRM, STRINGS[19], guardFactory.createGuard(GuardID.AND_GUARD, guardFactory
				.createGuard(GuardID.NOT_GUARD, guardFactory.createGuard(GuardID.EXIT_SECTION_GUARD)), goJumpInSection
				.getGuard()), new Action2[] { actionFactory.createAction(ActionID.CANCEL_ACCOMMODATION_ACTION),
				actionFactory.createAction(ActionID.HIDE_ALL_DIALOGS_ACTION),
				actionFactory.createAction(ActionID.PROCESS_EVENT_ON_DRIVER_ACTION) }, ExamState.NORMAL);
		machine.addTransition(
				ExamState.ITEM_EXIT_CONFIRM,
				STRINGS[17],
				null,
				new Action2[] { actionFactory.createAction(ActionID.CANCEL_ACCOMMODATION_ACTION),
						actionFactory.createAction(ActionID.HIDE_ALL_DIALOGS_ACTION),
						actionFactory.createAction(ActionID.PROCESS_EVENT_ON_DRIVER_ACTION,
								new ReviewSelectionEvent()) }, ExamState.NORMAL);

		// If exiting a section, this is transitional state
		machine.addTransition(ExamState.ITEM_EXIT_CONFIRM, STRINGS[3],
				guardFactory.createGuard(GuardID.EXIT_SECTION_GUARD),
				Action2.NO_ACTIONS, ExamState.SECTION_EXIT_CONFIRM);
		machine.addTransition(ExamState.ITEM_EXIT_CONFIRM, STRINGS[19],
				guardFactory.createGuard(GuardID.EXIT_SECTION_GUARD),
				Action2.NO_ACTIONS, ExamState.SECTION_EXIT_CONFIRM);

		// --------------- EXECUTE EXIT SECTION EVENT----------------
		// on returning here and successfully confirmed we can resume
		// processing
		machine.addTransition(
				ExamState.SECTION_EXIT_CONFIRM,
				STRINGS[3],
				goAdvance.getGuard(),
				new Action2[] { actionFactory.createAction(ActionID.CANCEL_ACCOMMODATION_ACTION),
						actionFactory.createAction(ActionID.HIDE_ALL_DIALOGS_ACTION),
						actionFactory.createAction(ActionID.PROCESS_EVENT_ON_DRIVER_ACTION, new AdvanceEvent()) },
						ExamState.NORMAL);

		machine.addTransition(
				ExamState.SECTION_EXIT_CONFIRM,
				STRINGS[19],
				goJumpInSection.getGuard(),
				new Action2[] { actionFactory.createAction(ActionID.CANCEL_ACCOMMODATION_ACTION),
						actionFactory.createAction(ActionID.HIDE_ALL_DIALOGS_ACTION),
						actionFactory.createAction(ActionID.PROCESS_EVENT_ON_DRIVER_ACTION) }, ExamState.NORMAL);
		// ---------------- RETURN AFTER EXIT SECTION ------------------
		machine.addTransition(ExamState.SECTION_EXIT_CONFIRM, STRINGS[9], null,
				new Action2[] { actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) },
				ExamState.NORMAL);

		// ---------------BEGIN COMMENT DIALOG ----------------------

		machine.addTransition(
				ExamState.NORMAL,
				STRINGS[6],
				guardFactory.createGuard(GuardID.IS_COMMENT_AVAILABLE_GUARD),
				new Action2[] { actionFactory.createAction(ActionID.DISPLAY_COMMENT_DIALOG_ACTION),
						actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) },
						ExamState.NORMAL);

		// ---------------BEGIN SCRATCH PAD DIALOG -------------------
		machine.addTransition(
				ExamState.NORMAL,
				STRINGS[10],
				guardFactory.createGuard(GuardID.IS_SCRATCH_PAD_AVAILABLE_GUARD),
				new Action2[] { actionFactory.createAction(ActionID.DISPLAY_SCRATCH_PAD_DIALOG_ACTION),
						actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) },
						ExamState.NORMAL);

		machine.addTransition(
				ExamState.NORMAL,
				STRINGS[4],
				guardFactory.createGuard(GuardID.IS_SYMBOL_PICKER_AVAILABLE_GUARD),
				new Action2[] { actionFactory.createAction(ActionID.DISPLAY_SYMBOL_PICKER_DIALOG_ACTION),
						actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) },
						ExamState.NORMAL);

		// ---------------PROCESS COMMAND-------------------
		machine.addTransition(ExamState.NORMAL, STRINGS[7],
				null,
				new Action2[] {
					actionFactory.createAction(ActionID.PROCESS_COMMAND_ACTION, Boolean.FALSE),
						actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE) },
						ExamState.NORMAL);

		// default processing
		machine.setInitialState(ExamState.NORMAL);
		if (countFlag != 0) {
			Event.count++;
		}
	}

}
