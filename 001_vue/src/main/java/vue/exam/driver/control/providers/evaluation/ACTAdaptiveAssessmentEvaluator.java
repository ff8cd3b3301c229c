/*
 * Assessment-level engine that builds a fixed chain of three evaluators from the node's evaluation
 * parameters: a total-conversion-map lookup, a journal evaluator and an outcome evaluator. All
 * three share the journal listener that the base engine stores during initialize. initialize calls
 * createEvaluators and indexes the results by variable key.
 */
package vue.exam.driver.control.providers.evaluation;

import java.util.Map;
import java.util.TreeMap;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;

/**
 * Assessment-level evaluation engine that evaluates scores for the assessment
 * object.
 */

public final class ACTAdaptiveAssessmentEvaluator extends
		BaseEvaluationEngine {
	public static final String ASSESSMENT_KEY_F;

	public static final String ASSESSMENT_KEY_G;

	public static final String ASSESSMENT_KEY_H;

	/**
	 * Creates a new instance of this class.
	 */
	public ACTAdaptiveAssessmentEvaluator() {
	}

	@Override
	public final EvaluationEngineType getEngineType() {
		return EvaluationEngineType.ACT_ADAPTIVE_ASSESSMENT;
	}

	@Override
	protected final Evaluator[] createEvaluators(ContentNode node) {
		// The EVALUATION_PARAMETERS attribute must be a ContentNode; any other type fails the cast
		// with ClassCastException.
		final ContentNode options = (ContentNode) node.getAttribute(AttributeKey.EVALUATION_PARAMETERS);

		// Copying into a TreeMap orders the conversion entries by the keys' natural ordering, so
		// the keys must be mutually Comparable; a missing map makes the constructor throw
		// NullPointerException.
		final Map map = new TreeMap(
				(Map) options
						.getAttribute(AttributeKey.TOTAL_CONVERSION_MAP));

		// An empty conversion map aborts initialization, because the conversion evaluator would
		// have nothing to look up.
		if (map.isEmpty())
			throw new IllegalStateException(MESSAGES);

		return new Evaluator[] {
				new ConversionMapEvaluator(getJournal(), map),
				new AssessmentJournalEvaluator(getJournal()),
				new AssessmentOutcomeEvaluator(getJournal()) };
	}

	/** Decodes a string constant by XOR with a repeating five-value mask. */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			final int mask;
			switch (index % 5) {
			case 0:
				mask = 30;
				break;
			case 1:
				mask = 56;
				break;
			case 2:
				mask = 115;
				break;
			case 3:
				mask = 55;
				break;
			default:
				mask = 93;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		}
		// Interning lets equal decoded constants share one instance.
		return new String(chars).intern();
	}

	private static final String MESSAGES;
	
	static {
		MESSAGES = decode("");
		ASSESSMENT_KEY_F = decode("");
		ASSESSMENT_KEY_H = decode("");
		ASSESSMENT_KEY_G = decode("");
	}
}
