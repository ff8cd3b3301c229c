/*
 * Configures the exam delivery state machine. It registers eight states, each with three action
 * lists built by the ActionFactory, and installs machine-wide entry, exit, transition-start and
 * transition-end actions. It then adds guarded transitions keyed by event names taken from a
 * decoded string table, and makes STARTING the initial state. Most item-showing states send their
 * events to CHECKING after recording a state-history name; CHECKING then picks the next state by
 * testing that name with STATE_HISTORY_GUARD and the sequencer's next step with NEXT_ACTION_GUARD.
 * Finishing the exam commits the shared endExamTransactions list and then the shutdownTransactions
 * list.
 */
package vue.exam.driver.state;

import com.dorlera.util.Validator;

import vue.exam.core.persistence.Transaction;
import vue.exam.core.state.Action2;
import vue.exam.core.state.Event;
import vue.exam.core.state.ProgrammableStateMachine;
import vue.exam.core.state.StateMachineConfigurer;
import vue.exam.driver.ActionFactory;
import vue.exam.driver.DeliveryResult;
import vue.exam.driver.GuardFactory;
import vue.exam.driver.control.evaluators.EvaluationPoint;
import vue.exam.driver.control.providers.audit.AuditProvider;
import vue.exam.driver.control.sequencing.SequencerAction;
import vue.exam.driver.persistence.ActivateReviewTiming;
import vue.exam.driver.persistence.ActivateSectionTiming;
import vue.exam.driver.persistence.AdvanceSequencer;
import vue.exam.driver.persistence.AuditTransaction;
import vue.exam.driver.persistence.ConsumeDurationAdjustmentPool;
import vue.exam.driver.persistence.EvaluateAllJournalItemEntries;
import vue.exam.driver.persistence.HideDeliveryFrame;
import vue.exam.driver.persistence.HideEndDialog;
import vue.exam.driver.persistence.MakeDeliveryFrame;
import vue.exam.driver.persistence.MoveSequencerToNextReview;
import vue.exam.driver.persistence.NotifyShutDownInitiated;
import vue.exam.driver.persistence.PrintTransaction;
import vue.exam.driver.persistence.ProcessDurationEventsTransaction;
import vue.exam.driver.persistence.RecordStartTime;
import vue.exam.driver.persistence.ReleaseDeliveryFrame;
import vue.exam.driver.persistence.RestoreSequencer;
import vue.exam.driver.persistence.RetreatSequencer;
import vue.exam.driver.persistence.ReviewIncomplete;
import vue.exam.driver.persistence.ReviewIncorrect;
import vue.exam.driver.persistence.ReviewSelected;
import vue.exam.driver.persistence.SetEvaluationPoint;
import vue.exam.driver.persistence.ShowDeliveryFrame;
import vue.exam.driver.persistence.ShowEndDialog;
import vue.exam.driver.persistence.Shutdown;
import vue.exam.driver.persistence.WriteResults;
import vue.exam.driver.state.action.EntryExitAction;
import vue.exam.driver.state.action.ActionID;
import vue.exam.driver.state.event.AdvanceEvent;
import vue.exam.driver.state.event.InitialReviewEvent;
import vue.exam.driver.state.guard.GuardID;

/**
 * Holds no mutable state of its own beyond the two factories, so one instance can configure any
 * number of machines. Each configure call creates fresh actions and guards, but the Transaction
 * objects in the static arrays below are shared by every machine and every transition that uses
 * them.
 */
public class DeliveryStateMachineConfig implements StateMachineConfigurer {
    /**
     * Transactions committed when the exam is finished, in array order: hide the delivery frame,
     * advance the sequencer, show the end dialog, set the DELIVERY_COMPLETE evaluation point,
     * evaluate all journal entries, and audit END_EXAM. It has six elements, which matters for the
     * length arithmetic in concatTransactions.
     */
    private static final Transaction[] endExamTransactions = new Transaction[] { new HideDeliveryFrame(),
            new AdvanceSequencer(), new ShowEndDialog(),
            new SetEvaluationPoint(EvaluationPoint.DELIVERY_COMPLETE), new EvaluateAllJournalItemEntries(),
            new AuditTransaction(AuditProvider.AuditEvent.END_EXAM) };

    /**
     * Transactions committed after endExamTransactions on every normal finish path. Results are
     * written before the shutdown notice, the frame is released, printing runs and the end dialog
     * is hidden, and the Shutdown transaction comes last, all with DELIVERY_COMPLETED as the
     * result.
     */
    private static final Transaction[] shutdownTransactions = new Transaction[] { new WriteResults(),
            new NotifyShutDownInitiated(DeliveryResult.DELIVERY_COMPLETED), new ReleaseDeliveryFrame(),
            new PrintTransaction(), new HideEndDialog(), new Shutdown(DeliveryResult.DELIVERY_COMPLETED) };

    /**
     * Empty string list passed to the frame-template action for RUNNING and REVIEWING.
     * REVIEW_SCREEN passes a one-element list instead.
     */
    private static final String[] NO_STRINGS = new String[0];

    /**
     * Shared empty transaction list for transitions that commit nothing but still name a target
     * state. It is protected, so subclasses can pass it too.
     */
    protected static final Transaction[] NO_TRANSACTIONS = new Transaction[0];

    /**
     * Builds every Action2 used in configure and the transition helpers. It is checked for null in
     * the constructor and never reassigned.
     */
    private final ActionFactory actionFactory;
    /**
     * Builds the guards that choose among transitions sharing one event name. It is checked for
     * null in the constructor and never reassigned.
     */
    private final GuardFactory guardFactory;

    /**
     * Decoded event names and validation messages, looked up by index throughout the class. The
     * highest index read is 33, so the table needs at least 34 entries. It is filled once, when
     * the class is initialized, before any constructor or method can read it.
     */
    private static final String[] strings;
    static {
        // The raw entries, each passed through decode. The output table has exactly as many
        // entries as this list, so adding an event name means appending here and using the new
        // index.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        // Decodes each entry in place into the same index, so strings[i] always corresponds to
        // encoded[i].
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    // XORs each character with a five-character rolling key
    private static String decode(String encoded) {
        // toCharArray gives a private copy, so the input string is left untouched while characters
        // are overwritten.
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            // The key character is picked by position modulo 5. For example, position 7 gives 7 %
            // 5 = 2, which selects 'G', and position 10 wraps back to case 0. Because XOR is its
            // own inverse, running the same routine again restores the input.
            switch (position % 5) {
            case 0:
                key = '"';
                break;

            case 1:
                key = '\\';
                break;

            case 2:
                key = 'G';
                break;

            case 3:
                key = ';';
                break;

            default:
                key = 'z';
                break;
            }
            // The XOR result is an int, so it is cast back to char. Both operands fit in 16 bits,
            // so the cast loses nothing.
            chars[position] = (char) (chars[position] ^ key);
        }
        // intern returns the canonical pooled instance, so equal decoded texts share one String
        // object across the program.
        return new String(chars).intern();
    }

    /**
     * Both factories must be non-null. Each check uses a message from the string table, and the
     * fields are assigned only after both checks pass.
     */
    public DeliveryStateMachineConfig(GuardFactory guardFactory, ActionFactory actionFactory) {
        Validator.notNull(strings[29], guardFactory); //$NON-NLS-1$
        Validator.notNull(strings[28], actionFactory); //$NON-NLS-1$

        this.guardFactory = guardFactory;
        this.actionFactory = actionFactory;
    }

    /**
     * Joins two transaction lists into a new array, with transactions1 first and then
     * transactions2, and leaves both inputs unchanged. For the RUNNING non-resumable finish, 2
     * prefix entries plus the 6 entries of endExamTransactions give a length-8 result. The first
     * list is copied to indices 0 to 1 and the second list starts at offset 2. Null inputs are
     * rejected through Validator.notNull. The Transaction objects themselves are not copied, so
     * the result holds the same instances as the inputs.
     */
    public static Transaction[] concatTransactions(Transaction[] transactions1, Transaction[] transactions2) {
        Validator.notNull(strings[33], transactions1); //$NON-NLS-1$
        Validator.notNull(strings[32], transactions2); //$NON-NLS-1$

        Transaction joinedTransactions[] = new Transaction[transactions1.length + transactions2.length];
        System.arraycopy(transactions1, 0, joinedTransactions, 0, transactions1.length);
        // The destination offset is transactions1.length, so the second list starts right after
        // the first. If either list is empty, the result has the same elements as the other list.
        System.arraycopy(transactions2, 0, joinedTransactions, transactions1.length, transactions2.length);
        return joinedTransactions;
    }

    /**
     * States are all registered first. Then the machine-wide actions are set, then the transitions
     * are added state by state, and finally the initial state is set. Each helper reads the
     * factory fields, so the same configure call produces a complete machine.
     */
    @Override
    public void configure(ProgrammableStateMachine programmableStateMachine) {
        // Reads the shared static counter before any validation. The local copy is incremented and
        // written back at the end only when Event.flag is non-zero.
        int oid = SystemStates.counter;
        Validator.notNull(strings[30], programmableStateMachine); //$NON-NLS-1$

        // BREAK's first list logs the break, cancels any accommodation, hides the delivery frame,
        // stores the break event, closes all applications and writes the break-ready marker, in
        // that order. The second list turns timing off. The third list shows the delivery frame
        // again, mirroring the hide in the first list.
        programmableStateMachine.addState(SystemStates.BREAK, new Action2[] {
                actionFactory.createAction(ActionID.LOG_COMMAND_BREAK_STARTED_ACTION),
                actionFactory.createAction(ActionID.CANCEL_ACCOMMODATION_ACTION),
                actionFactory.createAction(ActionID.COMMIT_TRANSACTIONS_ACTION,
                        new Object[] { new HideDeliveryFrame() }),
                actionFactory.createAction(ActionID.STORE_BREAK_EVENT_ACTION),
                actionFactory.createAction(ActionID.CLOSE_ALL_APPLICATIONS_ACTION),
                actionFactory.createAction(ActionID.WRITE_BREAK_READY_ACTION) },
                new Action2[] { actionFactory.createAction(ActionID.ENABLE_TIMING_ACTION,
                        Boolean.FALSE), },
                new Action2[] { actionFactory.createAction(ActionID.COMMIT_TRANSACTIONS_ACTION,
                        new Object[] { new ShowDeliveryFrame() }), });

        // CHECKING only runs the break check and turns timing off. It holds no item on screen; the
        // transitions added in addCheckingTransitions decide where control goes next.
        programmableStateMachine.addState(SystemStates.CHECKING, new Action2[] {
                actionFactory.createAction(ActionID.CHECK_FOR_BREAKS_ACTION), },
                new Action2[] { actionFactory.createAction(ActionID.ENABLE_TIMING_ACTION, Boolean.FALSE) },
                Action2.NO_ACTIONS);

        // RUNNING's first list activates section timing and consumes the duration-adjustment pool
        // in one commit. It then checks for a breakable section, logs the item display, marks the
        // item presented and writes partial results. The second list builds the frame for RUNNING,
        // enables timing and sets the busy flag off. The third list sets busy on before storing
        // item state and saving responses, and ends with the item-exit audit.
        programmableStateMachine.addState(SystemStates.RUNNING, new Action2[] {
                actionFactory.createAction(ActionID.COMMIT_TRANSACTIONS_ACTION,
                        new Object[] { new Transaction[] { new ActivateSectionTiming(),
                                new ConsumeDurationAdjustmentPool() } }),
                actionFactory.createAction(ActionID.CHECK_FOR_BREAKABLE_SECTION_ACTION),
                actionFactory.createAction(ActionID.LOG_COMMAND_DISPLAY_ITEM_ACTION),
                actionFactory.createAction(ActionID.COMMIT_SET_ITEM_PRESENTED_ACTION),
                actionFactory.createAction(ActionID.WRITE_PARTIAL_RESULTS_ACTION) },
                new Action2[] {
                        actionFactory.createAction(ActionID.RECORD_MAX_PROCESSING_TIME_ACTION),
                        actionFactory.createAction(ActionID.DEFAULT_FRAME_TEMPLATE_TYPE_SERVER_ACTION,
                                SystemStates.RUNNING, NO_STRINGS),
                        actionFactory.createAction(ActionID.FRAME_PANEL_ACTION),
                        actionFactory.createAction(ActionID.FRAME_COMPONENT_MEDIATOR_ACTION),
                        actionFactory.createAction(ActionID.DISPLAY_DEBUG_WINDOW_ACTION, Boolean.TRUE),
                        actionFactory.createAction(ActionID.ENABLE_TIMING_ACTION, Boolean.TRUE),
                        actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE),
                        actionFactory.createAction(ActionID.INITIAL_FOCUS_ACTION),
                        actionFactory.createAction(ActionID.RESTORE_EXHIBIT_STATE_ACTION),
                        actionFactory.createAction(ActionID.CONTEXT_GENERATOR_ACTION) },
                new Action2[] {
                        actionFactory.createAction(ActionID.APPLY_ON_NAVIGATE_BEHAVIOR_TO_APPLICATIONS_ACTION),
                        actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.TRUE),
                        actionFactory.createAction(ActionID.STORE_ITEM_STATE_ACTION),
                        actionFactory.createAction(ActionID.SAVE_RESPONSES_CONTROLLER_ACTION),
                        actionFactory.createAction(ActionID.AUDIT_ITEM_EXIT_ACTION), });

        // REVIEWING mirrors RUNNING, with these differences. It consumes the adjustment pool
        // without activating section timing, and it skips the display log and partial results. It
        // adds the review comment dialog. Its third list ends with the review-specific item-exit
        // audit instead of AUDIT_ITEM_EXIT_ACTION.
        programmableStateMachine.addState(SystemStates.REVIEWING, new Action2[] {
                actionFactory.createAction(ActionID.COMMIT_TRANSACTIONS_ACTION,
                        new Object[] { new ConsumeDurationAdjustmentPool() }),
                actionFactory.createAction(ActionID.CHECK_FOR_BREAKABLE_SECTION_ACTION),
                actionFactory.createAction(ActionID.COMMIT_SET_ITEM_PRESENTED_ACTION), },
                new Action2[] {
                        actionFactory.createAction(ActionID.RECORD_MAX_PROCESSING_TIME_ACTION),
                        actionFactory.createAction(ActionID.DEFAULT_FRAME_TEMPLATE_TYPE_SERVER_ACTION,
                                SystemStates.REVIEWING, NO_STRINGS),
                        actionFactory.createAction(ActionID.FRAME_PANEL_ACTION),
                        actionFactory.createAction(ActionID.FRAME_COMPONENT_MEDIATOR_ACTION),
                        actionFactory.createAction(ActionID.DISPLAY_COMMENT_DIALOG_IN_REVIEW_ACTION),
                        actionFactory.createAction(ActionID.DISPLAY_DEBUG_WINDOW_ACTION, Boolean.TRUE),
                        actionFactory.createAction(ActionID.ENABLE_TIMING_ACTION, Boolean.TRUE),
                        actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE),
                        actionFactory.createAction(ActionID.INITIAL_FOCUS_ACTION),
                        actionFactory.createAction(ActionID.RESTORE_EXHIBIT_STATE_ACTION),
                        actionFactory.createAction(ActionID.CONTEXT_GENERATOR_ACTION) },
                new Action2[] {
                        actionFactory.createAction(ActionID.APPLY_ON_NAVIGATE_BEHAVIOR_TO_APPLICATIONS_ACTION),
                        actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.TRUE),
                        actionFactory.createAction(ActionID.STORE_ITEM_STATE_ACTION),
                        actionFactory.createAction(ActionID.SAVE_RESPONSES_CONTROLLER_ACTION),
                        actionFactory.createAction(ActionID.AUDIT_REVIEW_ITEM_EXIT_ACTION), });

        // REVIEW_SCREEN activates review timing instead of section timing and writes partial
        // results. Its frame template gets a one-element string list rather than NO_STRINGS, and
        // its debug window flag is FALSE. Its third list cancels accommodation and sets busy on.
        programmableStateMachine.addState(SystemStates.REVIEW_SCREEN, new Action2[] {
                actionFactory.createAction(ActionID.COMMIT_TRANSACTIONS_ACTION,
                        new Object[] { new Transaction[] { new ActivateReviewTiming(),
                                new ConsumeDurationAdjustmentPool() } }),
                actionFactory.createAction(ActionID.WRITE_PARTIAL_RESULTS_ACTION), },
                new Action2[] { actionFactory.createAction(
                        ActionID.DEFAULT_FRAME_TEMPLATE_TYPE_SERVER_ACTION, SystemStates.REVIEW_SCREEN,
                        new String[] { strings[26] //$NON-NLS-1$
                        }), actionFactory.createAction(ActionID.FRAME_COMPONENT_MEDIATOR_ACTION),
                        actionFactory.createAction(ActionID.DISPLAY_DEBUG_WINDOW_ACTION, Boolean.FALSE),
                        actionFactory.createAction(ActionID.ENABLE_TIMING_ACTION, Boolean.TRUE),
                        actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.FALSE),
                        actionFactory.createAction(ActionID.INITIAL_FOCUS_ACTION),
                        actionFactory.createAction(ActionID.CONTEXT_GENERATOR_ACTION) },
                new Action2[] { actionFactory.createAction(ActionID.CANCEL_ACCOMMODATION_ACTION),
                        actionFactory.createAction(ActionID.SET_SYSTEM_BUSY_ACTION, Boolean.TRUE) });

        // ENDED cancels accommodation and turns timing off. Its only transitions are the internal
        // no-op ones in addEndedTransitions.
        programmableStateMachine.addState(SystemStates.ENDED, new Action2[] {
                actionFactory.createAction(ActionID.CANCEL_ACCOMMODATION_ACTION), },
                new Action2[] { actionFactory.createAction(ActionID.ENABLE_TIMING_ACTION, Boolean.FALSE) },
                Action2.NO_ACTIONS);

        // STARTING's first list posts an AdvanceEvent through PROCESS_EVENT_ACTION, so activity
        // begins without an outside event. The other two lists are empty.
        programmableStateMachine.addState(SystemStates.STARTING, new Action2[] {
                actionFactory.createAction(ActionID.PROCESS_EVENT_ACTION,
                        new AdvanceEvent()), }, Action2.NO_ACTIONS,
                Action2.NO_ACTIONS);
        // TIMED_OUT's first list cancels accommodation, hides dialogs and the current item, logs
        // and records the timeout, and then runs PROCESS_EVENT_ACTION with no event argument. Its
        // other two lists are empty.
        programmableStateMachine.addState(SystemStates.TIMED_OUT, new Action2[] {
                actionFactory.createAction(ActionID.CANCEL_ACCOMMODATION_ACTION),
                actionFactory.createAction(ActionID.HIDE_ALL_DIALOGS_ACTION),
                actionFactory.createAction(ActionID.HIDE_CURRENT_ITEM_ACTION),
                actionFactory.createAction(ActionID.LOG_TIMEOUT_ACTION),
                actionFactory.createAction(ActionID.RECORD_TIMEOUT_ACTION),
                actionFactory.createAction(ActionID.PROCESS_EVENT_ACTION), },
                Action2.NO_ACTIONS, Action2.NO_ACTIONS);
        // The entry action is cast to EntryExitAction, so the factory must return that type for
        // CAN_PROCESS_ENTRY_ACTION or a ClassCastException is thrown here. The same instance is
        // handed to the exit action, so the pair shares one object.
        EntryExitAction entryExitAction = (EntryExitAction)actionFactory.createAction(ActionID.CAN_PROCESS_ENTRY_ACTION);
        programmableStateMachine.setEntryExitActions(entryExitAction,
                actionFactory.createAction(ActionID.CAN_PROCESS_EXIT_ACTION, entryExitAction ));
        // A second CAN_PROCESS_ENTRY_ACTION instance, separate from the one above, runs at the
        // start of every transition. It runs together with the latch of the transactional system,
        // which UNLATCH_TRANSACTIONAL_SYSTEM_ACTION releases at the end of the transition.
        programmableStateMachine.setTransitionStartActions(new Action2[] {
                actionFactory.createAction(ActionID.CAN_PROCESS_ENTRY_ACTION),
                actionFactory.createAction(ActionID.LATCH_TRANSACTIONAL_SYSTEM_ACTION) });
        programmableStateMachine.setTransitionEndAction(
                actionFactory.createAction(ActionID.UNLATCH_TRANSACTIONAL_SYSTEM_ACTION));

        // Each helper adds only transitions whose source is one state, or a related group of
        // states. Several event names are registered more than once on the same source with
        // different guards, and the guard is what tells those entries apart.
        addInitialTransitions(programmableStateMachine);
        addCheckingTransitions(programmableStateMachine);
        addRunningTransitions(programmableStateMachine);
        addReviewingTransitions(programmableStateMachine);
        addReviewTimingTransitions(programmableStateMachine);
        addEndedTransitions(programmableStateMachine);
        addStartSequenceTransitions(programmableStateMachine);
        addTimeoutTransitions(programmableStateMachine);

        // The machine starts in STARTING, whose first action list posts the AdvanceEvent that the
        // STARTING transitions react to.
        programmableStateMachine.setInitialState(SystemStates.STARTING);
        // Bumps the shared state counter whenever the event flag is set
        if( Event.flag != 0 )
        {
            oid++;
            SystemStates.counter = oid;
        }
    }

    /**
     * Transitions out of BREAK. Only strings[31] leaves the state. The other events registered
     * here are handled in place.
     */
    private void addInitialTransitions(ProgrammableStateMachine sm) {
        // Leaves the break for CHECKING without committing any transaction. The checking state's
        // break check and transitions then decide where to resume.
        sm.addTransition(SystemStates.BREAK, strings[31], null, new Action2[] {
                actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                        new Object[] { NO_TRANSACTIONS, SystemStates.CHECKING }),
                        }, SystemStates.CHECKING);

        // Handled without leaving BREAK: the break is ended and the driver start is logged.
        sm.addInternalTransition(SystemStates.BREAK, strings[23], null,
                new Action2[] { actionFactory.createAction(ActionID.END_BREAK_ACTION),
                        actionFactory.createAction(ActionID.LOG_COMMAND_START_DRIVER_ACTION) });

        // These two events are absorbed during a break. Their RUNNING handlers, duration
        // processing for strings[26] and the timeout check for strings[25], do not run while in
        // BREAK.
        sm.addInternalTransition(SystemStates.BREAK, new String[] { strings[26], strings[25] }, //$NON-NLS-1$ //$NON-NLS-2$
                        null, Action2.NO_ACTIONS);

        // While on break, these two events only run the not-on-break check, instead of the moves
        // they trigger from other states.
        sm.addInternalTransition(SystemStates.BREAK, new String[] { strings[0], strings[15] }, //$NON-NLS-1$ //$NON-NLS-2$
                                null, new Action2[] {
                                 actionFactory.createAction(ActionID.CHECK_NOT_ON_BREAK_ACTION), });
    }

    /**
     * CHECKING dispatches on the event name plus guards. STATE_HISTORY_GUARD tests the name stored
     * by SET_STATE_HISTORY_ACTION in the source state, and NEXT_ACTION_GUARD tests the sequencer's
     * next step. Variants that end with PROCESS_EVENT_ACTION differ from their twins only by that
     * extra action.
     */
    private void addCheckingTransitions(ProgrammableStateMachine sm) {
        // Enters a break from CHECKING. It hides the current item, stores RUNNING as the history
        // regardless of the previous history, records the section time remaining, and then commits
        // the move to BREAK with no transactions.
        sm.addTransition(SystemStates.CHECKING, strings[18], null, new Action2[] { //$NON-NLS-1$
                actionFactory.createAction(ActionID.HIDE_CURRENT_ITEM_ACTION),
                actionFactory.createAction(ActionID.SET_STATE_HISTORY_ACTION,
                        SystemStates.RUNNING.getName()),
                actionFactory.createAction(ActionID.RECORD_SECTION_TIME_REMAINING_ACTION),
                actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                        new Object[] { NO_TRANSACTIONS, SystemStates.BREAK }) },
                SystemStates.BREAK);

        // A plain move to BREAK for either of two events, with no item hiding or time recording.
        sm.addTransition(SystemStates.CHECKING, new String[] { strings[2], //$NON-NLS-1$
                strings[15] }, null, new Action2[] { //$NON-NLS-1$
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                new Object[] { NO_TRANSACTIONS, SystemStates.BREAK }) },
                SystemStates.BREAK);

        // From the RUNNING history with a SHOW_ITEM next step, this advances the sequencer into
        // RUNNING and then processes a further event. The strings[3] copy below is identical
        // except for that last action.
        sm.addTransition(SystemStates.CHECKING, strings[16], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.AND_GUARD,
                        guardFactory.createGuard(GuardID.STATE_HISTORY_GUARD,
                                SystemStates.RUNNING.getName()),
                        guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD,
                                SequencerAction.SHOW_ITEM)),
                new Action2[] { actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                        new Object[] { new AdvanceSequencer(), SystemStates.RUNNING }),
                        actionFactory.createAction(ActionID.PROCESS_EVENT_ACTION) },
                SystemStates.RUNNING);

        // This is the counterpart of RUNNING's strings[3] transition, which stored RUNNING as
        // history when the next step was SHOW_ITEM. It advances the sequencer and shows the next
        // item.
        sm.addTransition(SystemStates.CHECKING, strings[3], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.AND_GUARD,
                        guardFactory.createGuard(GuardID.STATE_HISTORY_GUARD,
                                SystemStates.RUNNING.getName()),
                        guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD,
                                SequencerAction.SHOW_ITEM)),
                new Action2[] { actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                        new Object[] { new AdvanceSequencer(), SystemStates.RUNNING }) },
                SystemStates.RUNNING);

        // Unguarded, so it goes to RUNNING for any history. The sequencer jump is done by the
        // action itself rather than by a committed transaction.
        sm.addTransition(SystemStates.CHECKING, strings[13], //$NON-NLS-1$
                        null, new Action2[] {
                                actionFactory.createAction(ActionID.JUMP_SEQUENCER_ACTION), },
                        SystemStates.RUNNING);

        sm.addTransition(SystemStates.CHECKING, strings[14], //$NON-NLS-1$
                        null, new Action2[] {
                                actionFactory.createAction(ActionID.JUMP_SEQUENCER_ACTION),
                                actionFactory.createAction(ActionID.PROCESS_EVENT_ACTION) },
                        SystemStates.RUNNING);

        // Moves the sequencer back one step and returns to RUNNING, but only when the stored
        // history is RUNNING. The REVIEWING copies further down do the same for that history.
        sm.addTransition(SystemStates.CHECKING, strings[5], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.STATE_HISTORY_GUARD, SystemStates.RUNNING.getName()),
                new Action2[] { actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                        new Object[] { new RetreatSequencer(), SystemStates.RUNNING }),
                        actionFactory.createAction(ActionID.PROCESS_EVENT_ACTION) },
                SystemStates.RUNNING);

        sm.addTransition(SystemStates.CHECKING, strings[22], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.STATE_HISTORY_GUARD, SystemStates.RUNNING.getName()),
                new Action2[] { actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                        new Object[] { new RetreatSequencer(), SystemStates.RUNNING }) },
                SystemStates.RUNNING);

        // strings[21] resumes the state named by the history with no transactions. There are three
        // copies, one each for the RUNNING, REVIEWING and REVIEW_SCREEN history values.
        sm.addTransition(SystemStates.CHECKING, strings[21], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.STATE_HISTORY_GUARD, SystemStates.RUNNING.getName()),
                new Action2[] { actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                        new Object[] { NO_TRANSACTIONS, SystemStates.RUNNING }) },
                SystemStates.RUNNING);

        sm.addTransition(SystemStates.CHECKING, strings[21], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.STATE_HISTORY_GUARD, SystemStates.REVIEWING.getName()),
                new Action2[] { actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                        new Object[] { NO_TRANSACTIONS, SystemStates.REVIEWING }) },
                SystemStates.REVIEWING);

        sm.addTransition(SystemStates.CHECKING, strings[21], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.STATE_HISTORY_GUARD, SystemStates.REVIEW_SCREEN.getName()),
                new Action2[] { actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                        new Object[] { NO_TRANSACTIONS, SystemStates.REVIEW_SCREEN }) },
                SystemStates.REVIEW_SCREEN);

        // The REVIEWING counterparts of the RUNNING forward and backward moves above. The guards
        // match on REVIEWING history, and the commits name REVIEWING as the state.
        sm.addTransition(SystemStates.CHECKING, strings[16], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.AND_GUARD,
                        guardFactory.createGuard(GuardID.STATE_HISTORY_GUARD,
                                SystemStates.REVIEWING.getName()),
                        guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD,
                                SequencerAction.SHOW_ITEM)),
                new Action2[] { actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                        new Object[] { new AdvanceSequencer(), SystemStates.REVIEWING }),
                        actionFactory.createAction(ActionID.PROCESS_EVENT_ACTION) },
                SystemStates.REVIEWING);

        sm.addTransition(SystemStates.CHECKING, strings[3], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.AND_GUARD,
                        guardFactory.createGuard(GuardID.STATE_HISTORY_GUARD,
                                SystemStates.REVIEWING.getName()),
                        guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD,
                                SequencerAction.SHOW_ITEM)),
                new Action2[] { actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                        new Object[] { new AdvanceSequencer(), SystemStates.REVIEWING }) },
                SystemStates.REVIEWING);

        sm.addTransition(SystemStates.CHECKING, strings[5], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.STATE_HISTORY_GUARD, SystemStates.REVIEWING.getName()),
                new Action2[] { actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                        new Object[] { new RetreatSequencer(), SystemStates.REVIEWING }),
                        actionFactory.createAction(ActionID.PROCESS_EVENT_ACTION) },
                SystemStates.REVIEWING);

        sm.addTransition(SystemStates.CHECKING, strings[22], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.STATE_HISTORY_GUARD, SystemStates.REVIEWING.getName()),
                new Action2[] { actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                        new Object[] { new RetreatSequencer(), SystemStates.REVIEWING }) },
                SystemStates.REVIEWING);

        // Starts a review of all items through REVIEW_ALL_ACTION and enters REVIEWING, with no
        // history guard. strings[4] below is the same without the follow-up event processing.
        sm.addTransition(SystemStates.CHECKING, strings[10], //$NON-NLS-1$
                null, new Action2[] {
                        actionFactory.createAction(ActionID.REVIEW_ALL_ACTION, SystemStates.REVIEWING),
                        actionFactory.createAction(ActionID.PROCESS_EVENT_ACTION) },
                SystemStates.REVIEWING);

        sm.addTransition(SystemStates.CHECKING, strings[4], //$NON-NLS-1$
                null, new Action2[] {
                        actionFactory.createAction(ActionID.REVIEW_ALL_ACTION, SystemStates.REVIEWING) },
                SystemStates.REVIEWING);

        // The next three event pairs each commit one review-filter transaction before entering
        // REVIEWING: incomplete items for strings[20] and strings[8], incorrect items for
        // strings[17] and strings[6], and selected items for strings[7] and strings[11].
        sm.addTransition(SystemStates.CHECKING, strings[20], //$NON-NLS-1$
                null, new Action2[] {
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                new Transaction[] { new ReviewIncomplete() }, SystemStates.REVIEWING),
                        actionFactory.createAction(ActionID.PROCESS_EVENT_ACTION) },
                SystemStates.REVIEWING);

        sm.addTransition(SystemStates.CHECKING, strings[8], //$NON-NLS-1$
                null, new Action2[] {
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                new Transaction[] { new ReviewIncomplete() }, SystemStates.REVIEWING) },
                SystemStates.REVIEWING);

        sm.addTransition(SystemStates.CHECKING, strings[17], //$NON-NLS-1$
                null, new Action2[] {
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                new Transaction[] { new ReviewIncorrect() }, SystemStates.REVIEWING),
                        actionFactory.createAction(ActionID.PROCESS_EVENT_ACTION) },
                SystemStates.REVIEWING);

        sm.addTransition(SystemStates.CHECKING, strings[6], //$NON-NLS-1$
                null, new Action2[] {
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                new Transaction[] { new ReviewIncorrect() }, SystemStates.REVIEWING) },
                SystemStates.REVIEWING);

        sm.addTransition(SystemStates.CHECKING, strings[7], //$NON-NLS-1$
                null, new Action2[] {
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                new Transaction[] { new ReviewSelected() }, SystemStates.REVIEWING),
                        actionFactory.createAction(ActionID.PROCESS_EVENT_ACTION) },
                SystemStates.REVIEWING);

        // Unlike its twin at strings[7], this variant hides the current item first and skips the
        // follow-up event processing.
        sm.addTransition(SystemStates.CHECKING, strings[11], //$NON-NLS-1$
                null, new Action2[] {
                        actionFactory.createAction(ActionID.HIDE_CURRENT_ITEM_ACTION),
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                new Transaction[] { new ReviewSelected() }, SystemStates.REVIEWING) },
                SystemStates.REVIEWING);

        // When the sequencer's next step begins a timed or untimed review, either review kind
        // matches. The sequencer advances into REVIEW_SCREEN regardless of history.
        sm.addTransition(SystemStates.CHECKING, strings[16], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD,
                        SequencerAction.BEGIN_UNTIMED_REVIEW,
                        SequencerAction.BEGIN_TIMED_REVIEW),
                new Action2[] { actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                        new Transaction[] { new AdvanceSequencer() }, SystemStates.REVIEW_SCREEN),
                        actionFactory.createAction(ActionID.PROCESS_EVENT_ACTION) },
                SystemStates.REVIEW_SCREEN);

        // At END_SEQUENCE, the sequencer is restored rather than advanced before showing
        // REVIEW_SCREEN. REVIEWING's strings[3] transition sets REVIEW_SCREEN as the history for
        // this case.
        sm.addTransition(SystemStates.CHECKING, strings[16], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD,
                        SequencerAction.END_SEQUENCE),
                new Action2[] { actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                        new Transaction[] { new RestoreSequencer() }, SystemStates.REVIEW_SCREEN),
                        actionFactory.createAction(ActionID.PROCESS_EVENT_ACTION) },
                SystemStates.REVIEW_SCREEN);

        sm.addTransition(SystemStates.CHECKING, strings[3], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD,
                        SequencerAction.END_SEQUENCE),
                new Action2[] { actionFactory.createAction(ActionID.HIDE_CURRENT_ITEM_ACTION),
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                new Transaction[] { new RestoreSequencer() }, SystemStates.REVIEW_SCREEN) },
                SystemStates.REVIEW_SCREEN);

        sm.addTransition(SystemStates.CHECKING, strings[3], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD,
                        SequencerAction.BEGIN_UNTIMED_REVIEW,
                        SequencerAction.BEGIN_TIMED_REVIEW),
                new Action2[] { actionFactory.createAction(ActionID.HIDE_CURRENT_ITEM_ACTION),
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                new Transaction[] { new AdvanceSequencer() }, SystemStates.REVIEW_SCREEN) },
                SystemStates.REVIEW_SCREEN);

        // Unguarded restore into REVIEW_SCREEN. strings[1] and strings[19] instead move the
        // sequencer to the next review, and strings[9] restores after hiding the current item.
        sm.addTransition(SystemStates.CHECKING, strings[12], //$NON-NLS-1$
                null, new Action2[] {
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                new Transaction[] { new RestoreSequencer() }, SystemStates.REVIEW_SCREEN),
                        actionFactory.createAction(ActionID.PROCESS_EVENT_ACTION) },
                SystemStates.REVIEW_SCREEN);

        sm.addTransition(SystemStates.CHECKING, strings[1], //$NON-NLS-1$
                null, new Action2[] {
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                new Transaction[] { new MoveSequencerToNextReview() },
                                SystemStates.REVIEW_SCREEN),
                        actionFactory.createAction(ActionID.PROCESS_EVENT_ACTION) },
                SystemStates.REVIEW_SCREEN);

        sm.addTransition(SystemStates.CHECKING, strings[9], null,
                new Action2[] { actionFactory.createAction(ActionID.HIDE_CURRENT_ITEM_ACTION),
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                new Transaction[] { new RestoreSequencer() }, SystemStates.REVIEW_SCREEN) },
                SystemStates.REVIEW_SCREEN);

        sm.addTransition(SystemStates.CHECKING, strings[19], //$NON-NLS-1$
                null, new Action2[] {
                        actionFactory.createAction(ActionID.HIDE_CURRENT_ITEM_ACTION),
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                new Transaction[] { new MoveSequencerToNextReview() },
                                SystemStates.REVIEW_SCREEN) },
                SystemStates.REVIEW_SCREEN);

        // Stops the test from CHECKING when not timed out and the history is RUNNING. It commits
        // no transactions toward the history state, then shuts down as ADMINISTRATOR_INTERRUPTED
        // and logs the stop, while the transition's target is ENDED. The two copies below do the
        // same for the REVIEWING and REVIEW_SCREEN histories.
        sm.addTransition(SystemStates.CHECKING, strings[0], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.AND_GUARD,
                        guardFactory.createGuard(GuardID.NOT_GUARD,
                                guardFactory.createGuard(GuardID.HAS_TIMED_OUT_GUARD)),
                        guardFactory.createGuard(GuardID.STATE_HISTORY_GUARD,
                                SystemStates.RUNNING.getName())),
                new Action2[] { actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                        new Object[] { NO_TRANSACTIONS, SystemStates.RUNNING }), actionFactory
                                .createAction(ActionID.SHUTDOWN_SYSTEM_ACTION, DeliveryResult.ADMINISTRATOR_INTERRUPTED), actionFactory.createAction( ActionID.LOG_COMMAND_STOP_TEST_ACTION ) },
                SystemStates.ENDED);

        sm.addTransition(SystemStates.CHECKING, strings[0], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.AND_GUARD,
                        guardFactory.createGuard(GuardID.NOT_GUARD,
                                guardFactory.createGuard(GuardID.HAS_TIMED_OUT_GUARD)),
                        guardFactory.createGuard(GuardID.STATE_HISTORY_GUARD,
                                SystemStates.REVIEWING.getName())),
                new Action2[] {
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                new Object[] { NO_TRANSACTIONS, SystemStates.REVIEWING }),
                        actionFactory.createAction(ActionID.SHUTDOWN_SYSTEM_ACTION,
                                DeliveryResult.ADMINISTRATOR_INTERRUPTED),
                        actionFactory.createAction(ActionID.LOG_COMMAND_STOP_TEST_ACTION) },
                SystemStates.ENDED);

        sm.addTransition(SystemStates.CHECKING, strings[0], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.AND_GUARD,
                        guardFactory.createGuard(GuardID.NOT_GUARD,
                                guardFactory.createGuard(GuardID.HAS_TIMED_OUT_GUARD)),
                        guardFactory.createGuard(GuardID.STATE_HISTORY_GUARD,
                                SystemStates.REVIEW_SCREEN.getName())),
                new Action2[] {
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                new Object[] { NO_TRANSACTIONS, SystemStates.REVIEW_SCREEN }),
                        actionFactory.createAction(ActionID.SHUTDOWN_SYSTEM_ACTION,
                                DeliveryResult.ADMINISTRATOR_INTERRUPTED),
                        actionFactory.createAction(ActionID.LOG_COMMAND_STOP_TEST_ACTION) },
                SystemStates.ENDED);

        // The timed-out branch of the same stop event, with no history test. The NOT HAS_TIMED_OUT
        // copies above cannot match when this guard holds. It advances the sequencer, naming
        // RUNNING, before the administrator shutdown into ENDED.
        sm.addTransition(SystemStates.CHECKING, strings[0], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.HAS_TIMED_OUT_GUARD),
                new Action2[] { actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                        new Object[] { new AdvanceSequencer(), SystemStates.RUNNING }), actionFactory
                                .createAction(ActionID.SHUTDOWN_SYSTEM_ACTION, DeliveryResult.ADMINISTRATOR_INTERRUPTED), actionFactory.createAction( ActionID.LOG_COMMAND_STOP_TEST_ACTION ) },
                SystemStates.ENDED);
    }

    /**
     * Transitions out of RUNNING. Navigation events go to CHECKING after SET_STATE_HISTORY_ACTION
     * records which state CHECKING should lead to. Timing events either stay in RUNNING or move to
     * TIMED_OUT, and finish events go to ENDED.
     */
    private void addRunningTransitions(ProgrammableStateMachine sm) {
        // Sends strings[15] to CHECKING with RUNNING as the history. CHECKING's strings[18] and
        // strings[15] transitions lead to BREAK.
        sm.addTransition(SystemStates.RUNNING, strings[15], //$NON-NLS-1$
                null, new Action2[] { actionFactory.createAction(ActionID.SET_STATE_HISTORY_ACTION,
                        SystemStates.RUNNING.getName()) }, SystemStates.CHECKING);

        // Forward navigation, which is skipped once TIMEOUT_ON_NAVIGATION_GUARD holds. A SHOW_ITEM
        // next step keeps RUNNING as the history, while a review-start next step (next transition)
        // records REVIEW_SCREEN instead. CHECKING then matches strings[3] against that history and
        // next step.
        sm.addTransition(SystemStates.RUNNING, strings[3], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.AND_GUARD,
                        guardFactory.createGuard(GuardID.NOT_GUARD,
                                guardFactory.createGuard(GuardID.TIMEOUT_ON_NAVIGATION_GUARD)),
                        guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD,
                                SequencerAction.SHOW_ITEM)),
                new Action2[] { actionFactory.createAction(ActionID.SET_STATE_HISTORY_ACTION,
                        SystemStates.RUNNING.getName()) }, SystemStates.CHECKING);

        sm.addTransition(SystemStates.RUNNING, strings[3], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.AND_GUARD,
                        guardFactory.createGuard(GuardID.NOT_GUARD,
                                guardFactory.createGuard(GuardID.TIMEOUT_ON_NAVIGATION_GUARD)),
                        guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD,
                                SequencerAction.BEGIN_UNTIMED_REVIEW,
                                SequencerAction.BEGIN_TIMED_REVIEW)),
                new Action2[] { actionFactory.createAction(ActionID.SET_STATE_HISTORY_ACTION,
                        SystemStates.REVIEW_SCREEN.getName()) }, SystemStates.CHECKING);

        // Both events record RUNNING as the history for CHECKING. There, strings[13] jumps the
        // sequencer and strings[22] retreats it.
        sm.addTransition(SystemStates.RUNNING, new String[] { strings[13], strings[22] }, //$NON-NLS-1$ //$NON-NLS-2$
                guardFactory.createGuard(GuardID.NOT_GUARD,
                        guardFactory.createGuard(GuardID.TIMEOUT_ON_NAVIGATION_GUARD)),
                new Action2[] { actionFactory.createAction(ActionID.SET_STATE_HISTORY_ACTION,
                        SystemStates.RUNNING.getName()) }, SystemStates.CHECKING);

        // With no navigation timeout and an initial review available, strings[9] stays in RUNNING
        // and posts an InitialReviewEvent rather than going through CHECKING.
        sm.addInternalTransition(SystemStates.RUNNING, strings[9],
                guardFactory.createGuard(GuardID.AND_GUARD,
                        guardFactory
                                .createGuard(GuardID.NOT_GUARD,
                                        guardFactory
                                                .createGuard(GuardID.TIMEOUT_ON_NAVIGATION_GUARD)),
                        guardFactory.createGuard(GuardID.IS_INITIAL_REVIEW_AVAILABLE_GUARD)),
                new Action2[] { actionFactory.createAction(ActionID.PROCESS_EVENT_ACTION,
                        new InitialReviewEvent()) });

        // Unguarded, unlike the other RUNNING navigation events. It records REVIEW_SCREEN so that
        // CHECKING's strings[19] transition moves the sequencer to the next review.
        sm.addTransition(SystemStates.RUNNING, strings[19], null,
                new Action2[] { actionFactory.createAction(ActionID.SET_STATE_HISTORY_ACTION,
                        SystemStates.REVIEW_SCREEN.getName()) },
                SystemStates.CHECKING);

        // When TIMEOUT_ON_NAVIGATION_GUARD holds, these navigation events stay in RUNNING and
        // submit a timeout event instead. The forward, jump, back and initial-review transitions
        // above test the negation of this guard.
        sm.addInternalTransition(SystemStates.RUNNING, new String[] { strings[3], strings[13], //$NON-NLS-1$
                strings[22], strings[9] },//$NON-NLS-1$
                guardFactory.createGuard(GuardID.TIMEOUT_ON_NAVIGATION_GUARD),
                new Action2[] { actionFactory.createAction(ActionID.SUBMIT_TIMEOUT_EVENT_ACTION) });

        // Duration events are committed as a transaction while staying in RUNNING. No state
        // actions run for this internal transition.
        sm.addInternalTransition(SystemStates.RUNNING, strings[26], //$NON-NLS-1$
                null, new Action2[] { actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                        new Object[] { new ProcessDurationEventsTransaction(), SystemStates.RUNNING }) });

        sm.addInternalTransition(SystemStates.RUNNING, strings[23], //$NON-NLS-1$
                null, new Action2[] {
                        actionFactory.createAction(ActionID.DISPLAY_DELIVERY_FRAME_ACTION),
                        actionFactory.createAction(ActionID.LOG_COMMAND_START_DRIVER_ACTION) });

        // strings[25] is absorbed in RUNNING while TIMEOUT_GUARD is false. The strings[25]
        // transition at the end of this method takes the opposite case into TIMED_OUT, so for any
        // guard result exactly one of the two applies.
        sm.addInternalTransition(SystemStates.RUNNING,  strings[25], guardFactory.createGuard( GuardID.NOT_GUARD, guardFactory.createGuard( GuardID.TIMEOUT_GUARD) ), Action2.NO_ACTIONS );

        // These three events, which CHECKING treats as navigation, end the delivery when received
        // directly in RUNNING, shutting down as ADMINISTRATOR_INTERRUPTED.
        sm.addTransition(SystemStates.RUNNING, new String[] { strings[16], strings[14], //$NON-NLS-1$
                strings[5] }, //$NON-NLS-1$
                null, new Action2[] { actionFactory.createAction(ActionID.SHUTDOWN_SYSTEM_ACTION,
                        DeliveryResult.ADMINISTRATOR_INTERRUPTED) }, SystemStates.ENDED);

        // The stop event first passes through CHECKING with RUNNING as the history. There,
        // HAS_TIMED_OUT_GUARD chooses between the two administrator shutdown variants.
        sm.addTransition(SystemStates.RUNNING, strings[0], //$NON-NLS-1$
                null, new Action2[] {
                        actionFactory.createAction(ActionID.SET_STATE_HISTORY_ACTION,
                                SystemStates.RUNNING.getName()),
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                NO_TRANSACTIONS, SystemStates.CHECKING) },
                SystemStates.CHECKING);

        // Normal finish when the next step is SCORE. Applications, accommodation and dialogs are
        // cleared first. endExamTransactions is committed, then the archive service is shut down,
        // then shutdownTransactions is committed, and dialogs are hidden once more at the end,
        // since the end-exam list shows the end dialog.
        sm.addTransition(SystemStates.RUNNING, strings[3], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.AND_GUARD,
                        guardFactory.createGuard(GuardID.NOT_GUARD,
                                guardFactory.createGuard(GuardID.TIMEOUT_ON_NAVIGATION_GUARD)),
                        guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD,
                                SequencerAction.SCORE)),
                new Action2[] {
                        actionFactory.createAction(ActionID.CLOSE_ALL_APPLICATIONS_ACTION),
                        actionFactory.createAction(ActionID.CANCEL_ACCOMMODATION_ACTION),
                        actionFactory.createAction(ActionID.HIDE_ALL_DIALOGS_ACTION),
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                endExamTransactions, SystemStates.ENDED),
                        actionFactory.createAction(ActionID.SHUTDOWN_ARCHIVE_SERVICE_ACTION),
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                shutdownTransactions, SystemStates.ENDED),
                        actionFactory.createAction(ActionID.HIDE_ALL_DIALOGS_ACTION) },
                SystemStates.ENDED);

        // strings[27] with END_ASSESSMENT_GUARD true takes one of two paths, depending on
        // IS_RESUMABLE_GUARD. The resumable path only closes applications and shuts down as
        // USER_INTERRUPTED, committing no end-exam transactions.
        sm.addTransition(SystemStates.RUNNING, strings[27], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.AND_GUARD,
                        guardFactory.createGuard(GuardID.END_ASSESSMENT_GUARD),
                        guardFactory.createGuard(GuardID.IS_RESUMABLE_GUARD)),
                new Action2[] {
                        actionFactory.createAction(ActionID.CLOSE_ALL_APPLICATIONS_ACTION),
                        actionFactory.createAction(ActionID.SHUTDOWN_SYSTEM_ACTION,
                                DeliveryResult.USER_INTERRUPTED) },
                SystemStates.ENDED);

        // The non-resumable finish prefixes the frame hide and an AdvanceSequencer(SCORE) to
        // endExamTransactions. That gives 2 + 6 = 8 transactions in one commit, in which the frame
        // hide and a sequencer advance each appear twice. The rest follows the SCORE finish above.
        sm.addTransition(SystemStates.RUNNING, strings[27], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.AND_GUARD,
                        guardFactory.createGuard(GuardID.END_ASSESSMENT_GUARD),
                        guardFactory.createGuard(GuardID.NOT_GUARD,
                                guardFactory.createGuard(GuardID.IS_RESUMABLE_GUARD))),
                new Action2[] {
                        actionFactory.createAction(ActionID.CLOSE_ALL_APPLICATIONS_ACTION),
                        actionFactory.createAction(ActionID.CANCEL_ACCOMMODATION_ACTION),
                        actionFactory.createAction(ActionID.HIDE_ALL_DIALOGS_ACTION),
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                concatTransactions(
                                        new Transaction[] { new HideDeliveryFrame(),
                                                new AdvanceSequencer(SequencerAction.SCORE) },
                                        endExamTransactions),
                                SystemStates.ENDED),
                        actionFactory.createAction(ActionID.SHUTDOWN_ARCHIVE_SERVICE_ACTION),
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                shutdownTransactions, SystemStates.ENDED),
                        actionFactory.createAction(ActionID.HIDE_ALL_DIALOGS_ACTION) },
                SystemStates.ENDED);

        // Only here, with TIMEOUT_GUARD true, does RUNNING move to TIMED_OUT. No actions run on
        // the way, so TIMED_OUT's first action list does the hiding and recording.
        sm.addTransition( SystemStates.RUNNING,  strings[25], guardFactory.createGuard(GuardID.TIMEOUT_GUARD), Action2.NO_ACTIONS, SystemStates.TIMED_OUT  );
    }

    /**
     * REVIEWING mirrors RUNNING's routing through CHECKING, but its forward history depends on the
     * next step. END_SEQUENCE records REVIEW_SCREEN, and SHOW_ITEM keeps REVIEWING.
     */
    private void addReviewingTransitions(ProgrammableStateMachine sm) {
        sm.addTransition(SystemStates.REVIEWING, strings[15], null,
                new Action2[] { actionFactory.createAction(ActionID.SET_STATE_HISTORY_ACTION,
                        SystemStates.REVIEWING.getName()) }, SystemStates.CHECKING);

        sm.addTransition(SystemStates.REVIEWING, strings[3], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.AND_GUARD,
                        guardFactory.createGuard(GuardID.NOT_GUARD,
                                guardFactory.createGuard(GuardID.TIMEOUT_ON_NAVIGATION_GUARD)),
                        guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD,
                                SequencerAction.END_SEQUENCE)),
                new Action2[] { actionFactory.createAction(ActionID.SET_STATE_HISTORY_ACTION,
                        SystemStates.REVIEW_SCREEN.getName()) }, SystemStates.CHECKING);

        sm.addTransition(SystemStates.REVIEWING, strings[3], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.AND_GUARD,
                        guardFactory.createGuard(GuardID.NOT_GUARD,
                                guardFactory.createGuard(GuardID.TIMEOUT_ON_NAVIGATION_GUARD)),
                        guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD,
                                SequencerAction.SHOW_ITEM)),
                new Action2[] { actionFactory.createAction(ActionID.SET_STATE_HISTORY_ACTION,
                        SystemStates.REVIEWING.getName()) }, SystemStates.CHECKING);

        // Backward navigation within the review keeps REVIEWING as the history, so CHECKING's
        // REVIEWING retreat transition applies.
        sm.addTransition(SystemStates.REVIEWING, strings[22], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.NOT_GUARD,
                        guardFactory.createGuard(GuardID.TIMEOUT_ON_NAVIGATION_GUARD)),
                new Action2[] { actionFactory.createAction(ActionID.SET_STATE_HISTORY_ACTION,
                        SystemStates.REVIEWING.getName()) }, SystemStates.CHECKING);

        // strings[9] records REVIEW_SCREEN, matching CHECKING's strings[9] transition, which hides
        // the item and restores the sequencer.
        sm.addTransition(SystemStates.REVIEWING, strings[9], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.NOT_GUARD,
                        guardFactory.createGuard(GuardID.TIMEOUT_ON_NAVIGATION_GUARD)),
                new Action2[] { actionFactory.createAction(ActionID.SET_STATE_HISTORY_ACTION,
                        SystemStates.REVIEW_SCREEN.getName()) }, SystemStates.CHECKING);

        // Once the navigation timeout holds, these three events stay in REVIEWING and submit a
        // timeout event. The three guarded transitions above are then skipped.
        sm.addInternalTransition(SystemStates.REVIEWING, new String[] { strings[3], //$NON-NLS-1$
                strings[22], strings[9] },//$NON-NLS-1$
                guardFactory.createGuard(GuardID.TIMEOUT_ON_NAVIGATION_GUARD),
                new Action2[] { actionFactory.createAction(ActionID.SUBMIT_TIMEOUT_EVENT_ACTION) });

        sm.addInternalTransition(SystemStates.REVIEWING, strings[26], //$NON-NLS-1$
                null, new Action2[] { actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                        new Object[] { new ProcessDurationEventsTransaction(), SystemStates.REVIEWING }) });

        sm.addInternalTransition(SystemStates.REVIEWING, strings[23], //$NON-NLS-1$
                null, new Action2[] {
                        actionFactory.createAction(ActionID.DISPLAY_DELIVERY_FRAME_ACTION),
                        actionFactory.createAction(ActionID.LOG_COMMAND_START_DRIVER_ACTION) });

        sm.addInternalTransition(SystemStates.REVIEWING,  strings[25], guardFactory.createGuard( GuardID.NOT_GUARD, guardFactory.createGuard( GuardID.TIMEOUT_GUARD) ), Action2.NO_ACTIONS );

        // The resumable path only shuts down as USER_INTERRUPTED. Unlike RUNNING's resumable path,
        // it does not close applications first.
        sm.addTransition(SystemStates.REVIEWING, strings[27], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.AND_GUARD,
                        guardFactory.createGuard(GuardID.END_ASSESSMENT_GUARD),
                        guardFactory.createGuard(GuardID.IS_RESUMABLE_GUARD)),
                new Action2[] { actionFactory.createAction(ActionID.SHUTDOWN_SYSTEM_ACTION,
                        DeliveryResult.USER_INTERRUPTED) },
                SystemStates.ENDED);

        // The non-resumable finish restores the sequencer before advancing it to SCORE. Its prefix
        // has 3 entries, so the joined list has 3 + 6 = 9 transactions. The rest matches RUNNING's
        // finish.
        sm.addTransition(SystemStates.REVIEWING, strings[27], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.AND_GUARD,
                        guardFactory.createGuard(GuardID.END_ASSESSMENT_GUARD),
                        guardFactory.createGuard(GuardID.NOT_GUARD,
                                guardFactory.createGuard(GuardID.IS_RESUMABLE_GUARD))),
                new Action2[] {
                        actionFactory.createAction(ActionID.CLOSE_ALL_APPLICATIONS_ACTION),
                        actionFactory.createAction(ActionID.CANCEL_ACCOMMODATION_ACTION),
                        actionFactory.createAction(ActionID.HIDE_ALL_DIALOGS_ACTION),
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                concatTransactions(
                                        new Transaction[] { new HideDeliveryFrame(),
                                                new RestoreSequencer(),
                                                new AdvanceSequencer(SequencerAction.SCORE) },
                                        endExamTransactions),
                                SystemStates.ENDED),
                        actionFactory.createAction(ActionID.SHUTDOWN_ARCHIVE_SERVICE_ACTION),
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                shutdownTransactions, SystemStates.ENDED),
                        actionFactory.createAction(ActionID.HIDE_ALL_DIALOGS_ACTION) },
                SystemStates.ENDED);

        // Six events that CHECKING handles with a follow-up event end the delivery as
        // ADMINISTRATOR_INTERRUPTED when they reach REVIEWING directly.
        sm.addTransition(SystemStates.REVIEWING,
                new String[] { strings[16], strings[5], strings[10], strings[20],
                        strings[17], strings[7] }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
                null, new Action2[] { actionFactory.createAction(
                        ActionID.SHUTDOWN_SYSTEM_ACTION, DeliveryResult.ADMINISTRATOR_INTERRUPTED) },
                SystemStates.ENDED);

        sm.addTransition(SystemStates.REVIEWING, strings[0], //$NON-NLS-1$
                null, new Action2[] {
                        actionFactory.createAction(ActionID.SET_STATE_HISTORY_ACTION,
                                SystemStates.REVIEWING.getName()),
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                NO_TRANSACTIONS, SystemStates.CHECKING) },
                SystemStates.CHECKING);

        // When TIMEOUT_GUARD holds in REVIEWING, dialogs and the current item are hidden and the
        // sequencer is restored before entering TIMED_OUT. The RUNNING and REVIEW_SCREEN timeouts
        // run no actions.
        sm.addTransition(SystemStates.REVIEWING, strings[25], guardFactory.createGuard( GuardID.TIMEOUT_GUARD ), new Action2[] {
                actionFactory.createAction( ActionID.HIDE_ALL_DIALOGS_ACTION ), actionFactory.createAction( ActionID.HIDE_CURRENT_ITEM_ACTION ),  actionFactory.createAction( ActionID.COMMIT_TRANSACTIONS_ACTION, new RestoreSequencer() ) }, SystemStates.TIMED_OUT );
    }

    /**
     * Transitions out of REVIEW_SCREEN. strings[24] is its forward event, with a history chosen by
     * the next step: RUNNING for SHOW_ITEM, and REVIEW_SCREEN for a review start. The four
     * review-filter events record REVIEWING.
     */
    private void addReviewTimingTransitions(ProgrammableStateMachine sm) {
        sm.addTransition(SystemStates.REVIEW_SCREEN, strings[15], null,
                new Action2[] { actionFactory.createAction(ActionID.SET_STATE_HISTORY_ACTION,
                        SystemStates.REVIEW_SCREEN.getName()) }, SystemStates.CHECKING);

        sm.addTransition(SystemStates.REVIEW_SCREEN, strings[24], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.AND_GUARD,
                        guardFactory.createGuard(GuardID.NOT_GUARD,
                                guardFactory.createGuard(GuardID.TIMEOUT_ON_NAVIGATION_GUARD)),
                        guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD,
                                SequencerAction.SHOW_ITEM)),
                new Action2[] { actionFactory.createAction(ActionID.SET_STATE_HISTORY_ACTION,
                        SystemStates.RUNNING.getName()) }, SystemStates.CHECKING);

        sm.addTransition(SystemStates.REVIEW_SCREEN,strings[24],
                guardFactory.createGuard(GuardID.AND_GUARD,
                        guardFactory.createGuard(GuardID.NOT_GUARD,
                                guardFactory.createGuard(GuardID.TIMEOUT_ON_NAVIGATION_GUARD)),
                        guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD,
                                SequencerAction.BEGIN_UNTIMED_REVIEW,
                                SequencerAction.BEGIN_TIMED_REVIEW)),
                new Action2[] { actionFactory.createAction(ActionID.SET_STATE_HISTORY_ACTION,
                        SystemStates.REVIEW_SCREEN.getName()) }, SystemStates.CHECKING);

        // These four events lead to CHECKING's REVIEW_ALL, incomplete, incorrect and
        // selected-review transitions, which need no history. REVIEWING is recorded anyway.
        sm.addTransition(SystemStates.REVIEW_SCREEN,
                new String[] { strings[4], strings[8], strings[6], strings[11] },
                guardFactory.createGuard(GuardID.NOT_GUARD,
                        guardFactory.createGuard(GuardID.TIMEOUT_ON_NAVIGATION_GUARD)),
                new Action2[] { actionFactory.createAction(ActionID.SET_STATE_HISTORY_ACTION,
                        SystemStates.REVIEWING.getName()) }, SystemStates.CHECKING);

        sm.addInternalTransition(SystemStates.REVIEW_SCREEN, strings[23], null,
                new Action2[] {
                        actionFactory.createAction(ActionID.DISPLAY_DELIVERY_FRAME_ACTION),
                        actionFactory.createAction(ActionID.LOG_COMMAND_START_DRIVER_ACTION) });

        sm.addInternalTransition(SystemStates.REVIEW_SCREEN,  strings[25], guardFactory.createGuard( GuardID.NOT_GUARD, guardFactory.createGuard( GuardID.TIMEOUT_GUARD) ), Action2.NO_ACTIONS );

        // The navigation-timeout counterpart of the strings[24] transitions and the four
        // review-filter transitions above. The same five events stay in REVIEW_SCREEN and submit a
        // timeout event.
        sm.addInternalTransition(SystemStates.REVIEW_SCREEN,
                new String[] { strings[4], strings[8], strings[6], strings[11], strings[24] }, //$NON-NLS-1$ //$NON-NLS-2$
                guardFactory.createGuard(GuardID.TIMEOUT_ON_NAVIGATION_GUARD),
                new Action2[] { actionFactory.createAction(ActionID.SUBMIT_TIMEOUT_EVENT_ACTION) });

        sm.addInternalTransition(SystemStates.REVIEW_SCREEN, strings[26], //$NON-NLS-1$
                null, new Action2[] { actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                        new Object[] { new ProcessDurationEventsTransaction(), SystemStates.REVIEW_SCREEN }) });

        // These three events, which CHECKING handles with a follow-up event, end the delivery as
        // ADMINISTRATOR_INTERRUPTED when they reach REVIEW_SCREEN directly.
        sm.addTransition(SystemStates.REVIEW_SCREEN,
                new String[] { strings[16], strings[12], strings[1] }, //$NON-NLS-1$
                null, new Action2[] { actionFactory.createAction(
                        ActionID.SHUTDOWN_SYSTEM_ACTION, DeliveryResult.ADMINISTRATOR_INTERRUPTED) },
                SystemStates.ENDED);

        sm.addTransition(SystemStates.REVIEW_SCREEN,
                strings[0], null, new Action2[] {
                        actionFactory.createAction(ActionID.SET_STATE_HISTORY_ACTION,
                                SystemStates.REVIEW_SCREEN.getName()),
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                new Object[] { NO_TRANSACTIONS, SystemStates.CHECKING }) },
                SystemStates.CHECKING);

        // Here finishing is guarded by a SCORE next step instead of END_ASSESSMENT_GUARD.
        // IS_RESUMABLE_GUARD again splits between a USER_INTERRUPTED shutdown and the full finish.
        sm.addTransition(SystemStates.REVIEW_SCREEN,
                strings[27], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.AND_GUARD,
                        guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD,
                                SequencerAction.SCORE),
                        guardFactory.createGuard(GuardID.IS_RESUMABLE_GUARD)),
                new Action2[] { actionFactory.createAction(
                        ActionID.SHUTDOWN_SYSTEM_ACTION, DeliveryResult.USER_INTERRUPTED) },
                SystemStates.ENDED);

        // The non-resumable finish commits endExamTransactions with no prefix, because the SCORE
        // next step is already in place.
        sm.addTransition(SystemStates.REVIEW_SCREEN,
                strings[27], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.AND_GUARD,
                        guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD,
                                SequencerAction.SCORE),
                        guardFactory.createGuard(GuardID.NOT_GUARD,
                                guardFactory.createGuard(GuardID.IS_RESUMABLE_GUARD))),
                new Action2[] {
                        actionFactory.createAction(ActionID.CLOSE_ALL_APPLICATIONS_ACTION),
                        actionFactory.createAction(ActionID.CANCEL_ACCOMMODATION_ACTION),
                        actionFactory.createAction(ActionID.HIDE_ALL_DIALOGS_ACTION),
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                endExamTransactions, SystemStates.ENDED),
                        actionFactory.createAction(ActionID.SHUTDOWN_ARCHIVE_SERVICE_ACTION),
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                shutdownTransactions, SystemStates.ENDED),
                        actionFactory.createAction(ActionID.HIDE_ALL_DIALOGS_ACTION) },
                SystemStates.ENDED);

        // TIMEOUT_GUARD moves REVIEW_SCREEN to TIMED_OUT. The internal strings[25] transition
        // above absorbs the event while the guard is false.
        sm.addTransition( SystemStates.REVIEW_SCREEN,  strings[25], guardFactory.createGuard(GuardID.TIMEOUT_GUARD), Action2.NO_ACTIONS, SystemStates.TIMED_OUT  );
    }

    /**
     * ENDED absorbs these four events without actions, so a late stop, resume, timing or break
     * event after shutdown leaves the state unchanged.
     */
    private static void addEndedTransitions(ProgrammableStateMachine sm) {
        sm.addInternalTransition(SystemStates.ENDED, new String[] { strings[0], strings[31], strings[25], strings[15] }, //$NON-NLS-1$
                null, Action2.NO_ACTIONS);
    }

    /**
     * Startup transitions. STARTING's own AdvanceEvent drives them, and the sequencer's next step
     * picks the branch.
     */
    private void addStartSequenceTransitions(ProgrammableStateMachine sm) {
        // A break request during startup records STARTING as the history before entering CHECKING.
        sm.addTransition(SystemStates.STARTING, strings[15], null,
                new Action2[] { actionFactory.createAction(ActionID.SET_STATE_HISTORY_ACTION,
                        SystemStates.STARTING.getName()) }, SystemStates.CHECKING);

        // When the first item is due, the sequencer is advanced, and the delivery frame is created
        // and shown in one commit before entering RUNNING.
        sm.addTransition(SystemStates.STARTING, strings[3], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD, SequencerAction.SHOW_ITEM),
                new Action2[] { actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                        new Transaction[] { new AdvanceSequencer(), new MakeDeliveryFrame(),
                                new ShowDeliveryFrame() }, SystemStates.RUNNING) },
                SystemStates.RUNNING);

        // At BEGIN_SEQUENCE, the start time is recorded and the sequencer advanced, and the driver
        // start is logged. The target is STARTING again, through a full transition rather than an
        // internal one.
        sm.addTransition(SystemStates.STARTING, strings[23], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD, SequencerAction.BEGIN_SEQUENCE),
                new Action2[] { actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                        new Transaction[] { new RecordStartTime(), new AdvanceSequencer() },
                        SystemStates.STARTING),
                        actionFactory.createAction(ActionID.LOG_COMMAND_START_DRIVER_ACTION) },
                SystemStates.STARTING);
    }

    /**
     * Transitions out of TIMED_OUT. strings[3] routes by next step like RUNNING's forward event,
     * but without the navigation-timeout test. strings[25] either continues the timeout or
     * finishes it, depending on CONTINUE_TIMEOUT_GUARD.
     */
    private void addTimeoutTransitions(ProgrammableStateMachine sm) {
        sm.addTransition(SystemStates.TIMED_OUT, strings[3], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD, SequencerAction.SHOW_ITEM),
                new Action2[] { actionFactory.createAction(ActionID.SET_STATE_HISTORY_ACTION,
                        SystemStates.RUNNING.getName()) }, SystemStates.CHECKING);

        sm.addTransition(SystemStates.TIMED_OUT, strings[3], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD,
                        SequencerAction.BEGIN_UNTIMED_REVIEW,
                        SequencerAction.BEGIN_TIMED_REVIEW),
                new Action2[] { actionFactory.createAction(ActionID.SET_STATE_HISTORY_ACTION,
                        SystemStates.REVIEW_SCREEN.getName()) }, SystemStates.CHECKING);

        // A SCORE next step after a timeout runs the same finish sequence as RUNNING's normal
        // finish.
        sm.addTransition(SystemStates.TIMED_OUT, strings[3], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.NEXT_ACTION_GUARD, SequencerAction.SCORE),
                new Action2[] {
                        actionFactory.createAction(ActionID.CLOSE_ALL_APPLICATIONS_ACTION),
                        actionFactory.createAction(ActionID.CANCEL_ACCOMMODATION_ACTION),
                        actionFactory.createAction(ActionID.HIDE_ALL_DIALOGS_ACTION),
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                endExamTransactions, SystemStates.ENDED),
                        actionFactory.createAction(ActionID.SHUTDOWN_ARCHIVE_SERVICE_ACTION),
                        actionFactory.createAction(ActionID.COMMIT_TRANSITION_ACTION,
                                shutdownTransactions, SystemStates.ENDED),
                        actionFactory.createAction(ActionID.HIDE_ALL_DIALOGS_ACTION) },
                SystemStates.ENDED);

        // While the timeout continues, this advances the sequencer, checks for a breakable
        // section, processes an event and audits the item exit, all without leaving TIMED_OUT.
        sm.addInternalTransition(SystemStates.TIMED_OUT, strings[25], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.CONTINUE_TIMEOUT_GUARD),
                new Action2[] {
                        actionFactory.createAction(ActionID.COMMIT_TRANSACTIONS_ACTION,
                                new Object[] {
                                        new Transaction[] { new AdvanceSequencer() } }),
                        actionFactory.createAction(ActionID.CHECK_FOR_BREAKABLE_SECTION_ACTION),
                        actionFactory.createAction(ActionID.PROCESS_EVENT_ACTION),
                        actionFactory.createAction(ActionID.AUDIT_ITEM_EXIT_ACTION) });

        // The negation of CONTINUE_TIMEOUT_GUARD ends the timeout handling. Final processing runs,
        // then an AdvanceEvent is posted for strings[3] to route by the next step.
        sm.addInternalTransition(SystemStates.TIMED_OUT, strings[25], //$NON-NLS-1$
                guardFactory.createGuard(GuardID.NOT_GUARD,
                        guardFactory.createGuard(GuardID.CONTINUE_TIMEOUT_GUARD)),
                new Action2[] {
                        actionFactory.createAction(ActionID.FINAL_TIMEOUT_PROCESSING_ACTION),
                        actionFactory.createAction(ActionID.PROCESS_EVENT_ACTION,
                                new AdvanceEvent()) });
    }
}
