/*
 * Builds the single evaluator for adaptive, cut-score grading. createEvaluators checks that the
 * node is an evaluation node with an accepted parameters type, then reads the cut score, the item
 * limits, the timeout trend, the z-score and the names of the theta and SEM variables. It wires a
 * ThetaEstimator, bound to the Assessment provider given at construction, into one
 * AdaptiveGradeCheck. The engine reports its type as NCLEX_EVALUATOR.
 */
package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import java.util.Arrays;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.Assessment;

/** Evaluation engine used for grade-adaptive tests */
public final class VUEAdaptiveGradeEvaluator extends BaseEvaluationEngine {
    static final Category LOG;
    public static final String NAME;
    private final Assessment provider;
    private static final String[] MESSAGES;

    static {
        NAME = decode("");
        MESSAGES = new String[] {decode(""), decode(""), decode(""), decode("")};
        LOG = Logger.getLogger(VUEAdaptiveGradeEvaluator.class);
    }

    public VUEAdaptiveGradeEvaluator(Assessment provider) {
        // A null provider is rejected here, so every estimator that createEvaluators builds later
        // can rely on it.
        Validator.notNull(MESSAGES[0], provider);
        this.provider = provider;
    }

    /** Get the evaluation engine type */
    @Override
    public EvaluationEngineType getEngineType()
    {
        return EvaluationEngineType.NCLEX_EVALUATOR;
    }

    /** Create the evaluators for a node */
    @Override
    protected Evaluator[] createEvaluators(ContentNode node)
    {
        Validator.notNull(MESSAGES[2], node);
        // Only nodes of type EVALUATION are accepted; the algorithm settings sit in a separate
        // node stored under EVALUATION_PARAMETERS.
        Validator.isEqual(MESSAGES[3], NodeType.EVALUATION, node.getType());

        // Get evaluation parameters from node
        ContentNode parameters =
            (ContentNode) node.getAttribute(AttributeKey.EVALUATION_PARAMETERS);
        // NCLEX_EVALUATION and VUE_ADAPTIVE_GRADE_EVALUATION parameter nodes are read the same
        // way, and any other type is refused. A missing parameters node fails here with a
        // NullPointerException instead of this message.
        if (!Arrays.asList(new NodeType[]{NodeType.NCLEX_EVALUATION,
                NodeType.VUE_ADAPTIVE_GRADE_EVALUATION})
                .contains(parameters.getType())) {
            throw new IllegalArgumentException(MESSAGES[1]);
        }

        // These casts unbox directly, so each numeric attribute must be present: a missing
        // CUT_SCORE, MAX_ITEMS, MIN_ITEMS, TIMEOUT_PASSING_TREND or ZSCORE throws a
        // NullPointerException.
        double cutScore = (Double) parameters.getAttribute(AttributeKey.CUT_SCORE);
        int maxItems = (Integer) parameters.getAttribute(AttributeKey.MAX_ITEMS);
        int minItems = (Integer) parameters.getAttribute(AttributeKey.MIN_ITEMS);
        String semVariableName = (String) parameters.getAttribute(AttributeKey.SEM_VARIABLE_NAME);
        String thetaVariableName =
            (String) parameters.getAttribute(AttributeKey.THETA_VARIABLE_NAME);
        int timeoutPassingTrend =
            (Integer) parameters.getAttribute(AttributeKey.TIMEOUT_PASSING_TREND);
        double zscore = (Double) parameters.getAttribute(AttributeKey.ZSCORE);
        // The estimator gets this engine as well as the provider, so that it can work with both
        // while the check runs.
        ThetaEstimator estimator =
            new ThetaEstimator(provider, this, thetaVariableName, semVariableName, null);
        return new Evaluator[]{new AdaptiveGradeCheck(cutScore, minItems, maxItems,
            timeoutPassingTrend, zscore, estimator, null)};
    }

    /** Reverses the XOR masking of a string constant */
    private static String decode(String masked) {
        // XORs each character in place with one of five fixed keys, chosen by the character's
        // index modulo 5, and then interns the resulting string.
        char[] chars = masked.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
