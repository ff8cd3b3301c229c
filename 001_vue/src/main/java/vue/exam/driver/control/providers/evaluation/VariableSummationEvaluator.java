/*
 * Builds one SummationTask for each evaluation node and also stores that node's rounding mode,
 * precision and variable type in fields of this engine; the task is given a reference to the
 * engine. createEvaluators reads the variable name and rounding settings from the parameters node
 * and picks a weighting type from that node's type. It takes bounds and type from the outcome
 * variable whose name equals TARGET_VARIABLE. Because the fields are overwritten on each call,
 * they hold the settings of the node most recently passed to createEvaluators.
 */
package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import java.math.RoundingMode;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.providers.WeightingType;

/** Evaluation engine of type VARIABLE_SUMMATION_EVALUATOR */
public class VariableSummationEvaluator extends BaseEvaluationEngine {
    public static final String SUMMATION_NAME;
    public static final String SUMMATION_TYPE;
    public static final String SUMMATION_KIND;
    /** Name of the outcome variable that receives the summation result */
    public static final String TARGET_VARIABLE;
    /**
     * These package-visible settings are written by createEvaluators for each node it processes.
     */
    RoundingMode roundingMode;
    int precision;
    VariableType variableType;
    private static final String[] MESSAGES;

    static {
        SUMMATION_NAME = decode("");
        SUMMATION_TYPE = decode("");
        SUMMATION_KIND = decode("");
        TARGET_VARIABLE = decode("");
        MESSAGES = new String[] {decode(""), decode(""), decode("")};
    }

    public VariableSummationEvaluator() {
        // INTEGER stays in effect until a node with a matching target outcome variable replaces
        // it. A later node without such a variable keeps the previous node's type.
        this.variableType = VariableType.INTEGER;
    }

    /** Get the evaluation engine type */
    @Override
    public EvaluationEngineType getEngineType()
    {
        return EvaluationEngineType.VARIABLE_SUMMATION_EVALUATOR;
    }

    /** Create the evaluators */
    @Override
    protected Evaluator[] createEvaluators(ContentNode node)
    {
        final boolean debug = BaseEvaluationEngine.debugFlag;
        // The node itself must be of type EVALUATION. A missing parameters node would fail at the
        // VARIABLE_NAME lookup below with a NullPointerException.
        Validator.isEqual(MESSAGES[1], NodeType.EVALUATION, node.getType());
        ContentNode parameters =
            (ContentNode) node.getAttribute(AttributeKey.EVALUATION_PARAMETERS);
        ContentNode[] outcomeVariables =
            (ContentNode[]) node.getAttribute(AttributeKey.OUTCOME_VARIABLES);
        String variableName =
            (String) parameters.getAttribute(AttributeKey.VARIABLE_NAME);

        WeightingType weightingType;
        // A parameters node of any type other than WEIGHTED_SUM_OF_SCORES_EVALUATION always gets
        // SECONDARY weighting.
        if (parameters.getType() == NodeType.WEIGHTED_SUM_OF_SCORES_EVALUATION) {
            weightingType = WeightingType.PRIMARY;
            if (debug) {
                weightingType = WeightingType.SECONDARY;
            }
        } else {
            weightingType = WeightingType.SECONDARY;
        }

        String roundingModeString =
            (String) parameters.getAttribute(AttributeKey.ROUNDING_MODE);
        Integer precisionInt = (Integer) parameters.getAttribute(AttributeKey.PRECISION);
        roundingMode = this.parseRoundingMode(roundingModeString);
        // Without a PRECISION attribute the precision is 15. The ROUNDING_MODE string, possibly
        // null, is converted by parseRoundingMode.
        precision = precisionInt == null ? 15 : precisionInt;

        // min and max stay null unless the target outcome variable supplies them, and a null
        // outcome array leaves them null as well.
        Double min = null;
        Double max = null;

        if (outcomeVariables != null) {
            ContentNode targetVariable = null;

            for (ContentNode outcomeVariable : outcomeVariables) {
                // The name match ignores case, and only the first matching outcome variable is
                // used. A variable with no name never matches, since equalsIgnoreCase returns
                // false for null.
                if (TARGET_VARIABLE.equalsIgnoreCase(
                        (String) outcomeVariable.getAttribute(AttributeKey.VARIABLE_NAME))) {
                    targetVariable = outcomeVariable;

                    break;
                }
            }

            if (targetVariable != null) {
                String minString =
                    (String) targetVariable.getAttribute(AttributeKey.VARIABLE_MIN_VALUE);
                String maxString =
                    (String) targetVariable.getAttribute(AttributeKey.VARIABLE_MAX_VALUE);
                // The field is overwritten even with null, and null passes the check below.
                this.variableType =
                    (VariableType) targetVariable.getAttribute(AttributeKey.VARIABLE_TYPE);

                // Only DOUBLE, INTEGER or an unset type is allowed. Any other type throws, with
                // that type placed between two messages.
                if (!((variableType == null) || (variableType == VariableType.DOUBLE)
                        || (variableType == VariableType.INTEGER))) {
                    throw new IllegalArgumentException(
                        MESSAGES[2]
                        + targetVariable.getAttribute(AttributeKey.VARIABLE_TYPE)
                        + MESSAGES[0]);
                }

                // Bounds are stored as text and parsed with new Double, so "10" becomes 10.0,
                // while non-numeric text throws NumberFormatException.
                if (minString != null) {
                    min = new Double(minString);
                }

                if (maxString != null) {
                    max = new Double(maxString);
                }
            }
        }

        return new Evaluator[] {
                   new SummationTask(this, variableName, min, max, weightingType, null)
               };
    }

    /** Reverses the XOR masking of a string constant */
    private static String decode(String masked) {
        // XORs each character in place with one of five fixed keys, chosen by index modulo 5, and
        // interns the resulting string.
        char[] chars = masked.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
