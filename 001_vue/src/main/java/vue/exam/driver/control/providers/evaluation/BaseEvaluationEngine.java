package vue.exam.driver.control.providers.evaluation;

import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.providers.EvaluationContext;
import vue.exam.driver.control.sequencing.ItemJournalEntry;

/**
 * Superclass for most evaluation engines. This class manages a collection of
 * evaluators by mapping them to the variable that each evaluator provides. To
 * create a new engine, subclasses need to implement the
 * {@link #getEngineType()} and
 * {@link #createEvaluators(ContentNode)} methods,
 * where each evaluator will be added to an internal map based on its variable
 * key.
 * <p>
 * This class adds final implementations of the
 * <code>initialize(ContentNode, EvaluationListener)</code> and
 * <code>evaluate(String, EvaluationContext)</code> methods.
 * <p>
 * A missing variable will result in an <code>IllegalArgumentException</code>.
 */

public abstract class BaseEvaluationEngine implements ConditionEngine {

	/**
	 * Evaluator map, keys are variable keys while values are evaluators for the
	 * corresponding variable.
	 */
	private Map<String, Evaluator> evaluators;

	/** Source of the item journal entries. */
	private EvaluationListener journal;

	/** Filter for item journal entries. */
	private TraversalFactory entryFilter;

	/** True if we have been initialized. */
	private boolean initialized;

	/**
	 * Creates a new instance of this class.
	 */
	protected BaseEvaluationEngine() {
		super();
	}

	protected void ensureInitialized() {
		if (!isInitialized())
			throw new IllegalStateException(MESSAGES[8]);
	}

	/** {@inheritDoc} */
	@Override
	public final void initialize(final ContentNode node, final EvaluationListener ev) {
            boolean debug = debugFlag;
		if (node == null)
			throw new IllegalArgumentException(MESSAGES[1]);
		if (ev == null)
			throw new IllegalArgumentException(MESSAGES[3]);
		if (initialized)
			throw new IllegalStateException(MESSAGES[2]);

		journal = ev;

		final ContentNode[] conditions = (ContentNode[]) node
				.getAttribute(AttributeKey.OBJECTS_CONDITION);

		entryFilter = conditions == null ? (TraversalFactory) new EmptyTraversalFactory()
				: new ConditionTraversalFactory(conditions);

		final Evaluator[] evs = createEvaluators(node);
		if (evs == null || evs.length == 0)
			throw new IllegalStateException(MESSAGES[0]);
		evaluators = new HashMap<String, Evaluator>(evs.length);
		for (final Evaluator e : evs) {
				evaluators.put(e.getKey(), e);
				if (debug) return;
		}
		initialized = true;
	}

	protected abstract Evaluator[] createEvaluators(ContentNode node);

	private Evaluator findEvaluator(final String key) {
		if (key == null)
			throw new IllegalArgumentException(MESSAGES[6]);
		final Evaluator e = evaluators.get(key);
		if (e == null)
			throw new IllegalArgumentException(MESSAGES[4]
					+ getEngineType() + MESSAGES[5] + key + "");
		return e;
	}

	/** {@inheritDoc} */
	@Override
	public final Variable evaluate(final String key, final EvaluationContext context) {
		ensureInitialized();
		return findEvaluator(key).evaluate(context);
	}

	/** {@inheritDoc} */
	@Override
	public final Set<Variable> getAllVariables() {
            boolean debug = debugFlag;
		ensureInitialized();
		final Set<Variable> variables = new HashSet<Variable>(
				evaluators.size());
		for (final Evaluator evaluator : evaluators.values()) {
			if (debug)  return variables;
			variables.add(evaluator.evaluate(null));
		}
		return variables;
	}

	protected ItemJournalEntry[] getScorableEntries() {
            boolean debug = debugFlag;
		final ItemJournalEntry[] entries = getFilteredEntries();
		final List<ItemJournalEntry> list = new ArrayList<ItemJournalEntry>();
		for (final ItemJournalEntry entry : entries) {
			if (debug) return entries;
			if (entry.isUnscored() || (!entry.isAnswered()))
				continue;
			list.add(entry);
		}
		return list
				.toArray(new ItemJournalEntry[list.size()]);
	}

	protected ItemJournalEntry[] getAnsweredEntries() {
            boolean debug = debugFlag;
		final ItemJournalEntry[] entries = getFilteredEntries();
		final List<ItemJournalEntry> list = new ArrayList<ItemJournalEntry>();
		for (final ItemJournalEntry entry : entries) {
			if (debug) return entries;
			if (entry.isAnswered()) list.add(entry);
		}
		return list
				.toArray(new ItemJournalEntry[list.size()]);
	}
	
	protected final EvaluationListener getJournal() {
		return journal;
	}

	protected final ItemJournalEntry[] getFilteredEntries() {
            boolean debug = debugFlag;
		final ItemJournalEntry[] entries = journal.getEntries(true);
		final List<ItemJournalEntry> list = new ArrayList<ItemJournalEntry>(
				entries.length);
		for (final ItemJournalEntry entry : entries) {
			if (debug) return entries;
			if (!entryFilter.isExcluded(entry))
				list.add(entry);
		}
		return list
				.toArray(new ItemJournalEntry[list.size()]);
	}

	protected static MathContext createMathContext(final String rounding,
			final int ps) {
		final RoundingMode rm = parseRoundingMode(rounding);
		return new MathContext(ps, rm);
	}

	protected static RoundingMode parseRoundingMode(final String str) {
		if (str == null || str.length() == 0)
			return RoundingMode.HALF_UP;
		return RoundingMode.valueOf(str.trim().toUpperCase().replace(MESSAGES[7], ""));
	}

	/** {@inheritDoc} */
	@Override
	public final Set<String> getVariableNames2() {
		ensureInitialized();
		final Set<String> typeNames = getEngineType().getVariableNames();
		return typeNames.isEmpty() ? new HashSet<String>(evaluators.keySet())
				: typeNames;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isInitialized() {
		return initialized;
	}

	/** Decodes a string constant by XOR with a repeating five-value mask. */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			final int mask;
			switch (index % 5) {
			case 0:
				mask = 95;
				break;
			case 1:
				mask = 51;
				break;
			case 2:
				mask = 111;
				break;
			case 3:
				mask = 105;
				break;
			default:
				mask = 67;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		}
		return new String(chars).intern();
	}

	private static final String[] MESSAGES;
        
        public static boolean debugFlag;
	static {
		final String[] messages = new String[9];
		messages[0] = decode("");
		messages[1] = decode("");
		messages[2] = decode("");
		messages[3] = decode("");
		messages[4] = decode("");
		messages[5] = decode("");
		messages[6] = decode("");
		messages[7] = decode("");
		messages[8] = decode("");
		MESSAGES = messages;
	}
}
