/*
 * Presents one simulated exam delivery to simulator code and adds control over the delivery state
 * machine and the current item to the base immutable system. endAssessment and tryAdvance lock on
 * the instance, check that the state machine is ACTIVE and fire the matching event.
 * pauseCurrentItem and resumeCurrentItem act on the sequencer's current item. They also toggle the
 * override flag of its journal entry when that entry is a DelegatingJournalEntry, the wrapper that
 * ItemJournalDecorator produces. The object also holds a result listener and a per-session
 * property map.
 */
package vue.exam.simulator;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vue.exam.core.content.ExamStore;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.ImmutableDriverScript;
import vue.exam.core.script.api.ImmutableSection;
import vue.exam.core.script.api.ImmutableSystemImpl;
import vue.exam.core.state.StateMachine;
import vue.exam.driver.control.items.Item;
import vue.exam.driver.control.providers.Assessment;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.info.Administrator;
import vue.exam.driver.info.CenterInfo;
import vue.exam.driver.info.DeliveryInfo;
import vue.exam.driver.info.InstallationDirectories;
import vue.exam.driver.info.ItemDescriptor;
import vue.exam.driver.state.SystemStates;
import vue.exam.driver.state.event.AdvanceEvent;
import vue.exam.driver.state.event.EndAssessmentEvent;
import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * A simulated system instance.
 * 
 * 
 * @see SimulatorConfig
 */
public final class SimulatorSystem extends ImmutableSystemImpl implements
		SimulatorSystem2 {
	/**
	 * The constructor does not set this field, so getListener returns null until setListener is
	 * called.
	 */
	private SimulatorResultListener listener;

	private final Sequencer sequencer;

	private final SimulatorConfig config;

	private final StateMachine stateMachine;

	private final ExamStore examStore;

	@Override
	public List<String> listSectionNames(Collection<ImmutableSection> sections) {
		// The cast needs the exam store to be a CachingExamStore, as defineExamStore in
		// SimulatorDeliveryInitializer builds it; any other store type throws ClassCastException.
		return ((CachingExamStore) examStore).findPreconditionSections(sections);
	}

	@Override
	public synchronized void endAssessment() {

		// Unlike tryAdvance, this throws when the state is not ACTIVE, with the current state's
		// name in the message.
		if (!stateMachine.getCurrentState().equals(SystemStates.ACTIVE)) {
			throw new IllegalStateException(strings[0]
					+ stateMachine.getCurrentState().getName());
		}

		stateMachine.fireEvent(new EndAssessmentEvent());
	}

	@Override
	public DefaultSimulationJob getSimulationJob() {
		if (!(this.config instanceof DefaultSimulationJob)) {
			throw new IllegalArgumentException(strings[2]);
		}
		return (DefaultSimulationJob) this.config;
	}

	@Override
	public SimulatorResultListener getListener() {
		return this.listener;
	}

	@Override
	public SimulatorConfig getConfig() {
		return this.config;
	}

	@Override
	public Object getSessionHandle() {
		return null;
	}

	@Override
	public void reportMessage(String message) {
		this.config.addMessage(message);
	}

	@Override
	public synchronized boolean tryAdvance() {

		// Returns false instead of throwing when the state is not ACTIVE. The check and the event
		// share endAssessment's lock, so these two methods cannot interleave.
		if (stateMachine.getCurrentState().equals(SystemStates.ACTIVE)) {
			stateMachine.fireEvent(new AdvanceEvent());
			return true;
		}
		return false;
	}

	@Override
	public void pauseCurrentItem() {
		Item item = sequencer.getCurrentItem();
		if (item == null) {
			throw new IllegalStateException(strings[1]);
		}
		// The item is paused before its journal entry is switched to override, and
		// resumeCurrentItem reverses both steps; journal entries of other types are left
		// unchanged.
		item.pause();

		if (sequencer.getCurrentJournalEntry() instanceof DelegatingJournalEntry) {
			((DelegatingJournalEntry) sequencer.getCurrentJournalEntry())
					.setOverride(true);
		}
	}

	@Override
	public void resumeCurrentItem() {
		Item item = sequencer.getCurrentItem();
		if (item == null) {

			throw new IllegalStateException(strings[3]);
		}
		item.resume();

		if (sequencer.getCurrentJournalEntry() instanceof DelegatingJournalEntry) {
			((DelegatingJournalEntry) sequencer.getCurrentJournalEntry())
					.setOverride(false);
		}
	}

	protected SimulatorSystem(SimulatorConfig simConfig,
			Assessment assessmentDescriptor,
			ResourceContainer resourceContainer, CenterInfo centerInfo,
			DeliveryInfo deliveryInfo, ExamStore examStore,
			ItemDescriptor itemDescriptor, InstallationDirectories directories,
			ImmutableDriverScript script, Sequencer sequencer,
			StateMachine stateMachine, SecondaryBeanFactory stateMachineFactory,
			SecondaryBeanFactory userResourceFactory, Administrator user,
			LookAndFeelController lnfController) {
		super(assessmentDescriptor, resourceContainer, centerInfo,
				deliveryInfo, examStore, itemDescriptor, directories, script,
				user, lnfController);

		this.config = simConfig;

		this.sequencer = sequencer;
		this.stateMachine = stateMachine;
		this.examStore = examStore;
	}

	/**
	 * Only putProperty writes to this map. getProperties returns a read-only view of it, so later
	 * puts show through views already handed out.
	 */
	private Map<String, Object> properties = new HashMap<String, Object>();

	@Override
	public void setListener(SimulatorResultListener l) {
		this.listener = l;
	}

	/**
	 * Gets properties associated with this session.
	 * 
	 * @return an immutable view of the session properties.
	 */
	@Override
	public Map<String, Object> getProperties() {
		return (java.util.Collections.unmodifiableMap(this.properties));
	}

	/**
	 * Sets a session property.
	 * 
	 * @param key
	 *            key identifying the property.
	 * @param value
	 *            value for the property.
	 */
	@Override
	public void putProperty(String key, Object value) {
		this.properties.put(key, value);
	}

	private static final String strings[] = new String[] { decode(""),
			decode(""), decode(""), decode("") };

	/**
	 * Decodes an XOR-encoded string constant.
	 */
	private static String decode(String encoded) {
		// Uses the same position-cycled XOR scheme as SimulatorDeliveryInitializer.decode, with
		// its own five keys and no extra pass for one-character strings.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 42;
				break;
			case 1:
				key = 34;
				break;
			case 2:
				key = 23;
				break;
			case 3:
				key = 105;
				break;
			default:
				key = 24;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
