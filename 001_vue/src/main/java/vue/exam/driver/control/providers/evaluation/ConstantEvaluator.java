/*
 * Supplies an engine whose single outcome is a fixed value taken from content. createEvaluators
 * requires exactly one outcome variable node and reads the variable type from it. It then reads
 * the VALUE string from the evaluation parameters and has that type build a variable named
 * outcomeName. A ConstantVariableEvaluator then serves that variable.
 */
package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableType;

public final class ConstantEvaluator extends BaseEvaluationEngine {
    @Override
    public EvaluationEngineType getEngineType() {
        return EvaluationEngineType.CONSTANT_EVALUATOR;
    }

    @Override
    protected Evaluator[] createEvaluators(ContentNode engineNode) {
        Validator.notNull(messages[1], engineNode);

        ContentNode[] outcomeVariables = (ContentNode[]) engineNode.getAttribute(
                AttributeKey.OUTCOME_VARIABLES);
        Validator.notNull(messages[0], outcomeVariables);
        // Exactly one outcome variable is allowed. An empty array, or one with two or more
        // entries, fails this check.
        Validator.isEqual(messages[2], 1, outcomeVariables.length);

        // The type comes from the outcome node, so makeVariable converts the constant string into
        // that type.
        VariableType type = (VariableType) outcomeVariables[0].getAttribute(
                AttributeKey.VARIABLE_TYPE);

        ContentNode paramsNode = (ContentNode) engineNode.getAttribute(
                AttributeKey.EVALUATION_PARAMETERS);
        // The parameters node is not checked, so if it is missing this line throws
        // NullPointerException.
        String value = (String) paramsNode.getAttribute(AttributeKey.VALUE);

        // The variable always uses the class constant outcomeName, not any name given in the
        // outcome node.
        Variable variable = type.makeVariable(outcomeName, value);
        Evaluator[] evaluators = new Evaluator[] {
                new ConstantVariableEvaluator(outcomeName, variable) };
        return evaluators;
    }

    public static final String outcomeName
            = decode("");

    public static final VariableType integerVariableType
            = VariableType.INTEGER;

    private static final String[] messages = {
            decode(""), decode(""), decode("")
    };

    // Strings are kept XOR-masked and unmasked once when the class loads.
    private static String decode(String masked) {
        // Each character is XORed with one of five keys, chosen by its index mod 5. For example,
        // index 4 gives key 26 and index 5 wraps back to key 98. The result is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
