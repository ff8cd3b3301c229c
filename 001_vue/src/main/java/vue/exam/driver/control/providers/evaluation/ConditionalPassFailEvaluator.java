/*
 * Builds the evaluator list for a conditional pass/fail grading engine from its content node.
 * createEvaluators checks that the engine node is an evaluation node and that its parameters node
 * has the conditional pass/fail type. It then reads the passing condition and the pass and fail
 * values, and has the bean factory create a condition evaluator configured with that condition.
 * All of these are wrapped in a single PassFailOutcomeEvaluator, which relies on the factory that
 * the constructor stored.
 */
package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.NodeType;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.driver.control.providers.ConditionEvaluator;

/**
 * Conditional pass/fail grade evaluator.
 *
 */
public class ConditionalPassFailEvaluator extends BaseEvaluationEngine {

    public ConditionalPassFailEvaluator(SecondaryBeanFactory extBeanFactory) {
        // A null factory is rejected here because createEvaluators needs it to build the condition
        // evaluator.
        Validator.notNull(messages[4], extBeanFactory);
        this.beanFactory = extBeanFactory;
    }

    @Override
    public EvaluationEngineType getEngineType() {
        return EvaluationEngineType.CONDITIONAL_PASS_FAIL_GRADE_EVALUATOR;
    }

    @Override
    protected Evaluator[] createEvaluators(ContentNode engineNode) {
        // The engine node must have type EVALUATION. If the parameters attribute is absent,
        // paramsNode is null and the getType call below throws NullPointerException.
        Validator.isEqual(messages[2],
                NodeType.EVALUATION,
                engineNode.getType());

        ContentNode paramsNode = (ContentNode) engineNode.getAttribute(
                AttributeKey.EVALUATION_PARAMETERS);
        Validator.isEqual(messages[1], NodeType.CONDITIONAL_PASS_FAIL_GRADE_EVALUATION,
                paramsNode.getType());

        ContentNode conditionNode = (ContentNode) paramsNode.getAttribute(
                AttributeKey.PASSING_CONDITION);
        // Only the passing condition is required. The pass and fail values are not checked and may
        // be null.
        Validator.notNull(messages[3], conditionNode);

        String passValue = (String) paramsNode.getAttribute(AttributeKey.PASS_VALUE);
        String failValue = (String) paramsNode.getAttribute(AttributeKey.FAIL_VALUE);

        // The condition evaluator is built by name from the factory and must be configured before
        // it is handed to the outcome evaluator.
        ConditionEvaluator condEval = (ConditionEvaluator) beanFactory.create(messages[0]);
        condEval.configure(conditionNode);

        // The fail value is passed before the pass value, which is the reverse of the order in
        // which they were read.
        Evaluator[] evaluators = new Evaluator[] {
                new PassFailOutcomeEvaluator(this, condEval, failValue, passValue)
        };

        return evaluators;
    }

    private SecondaryBeanFactory beanFactory;

    public static final String engineName
            = decode("");

    private static final String[] messages = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Strings are kept XOR-masked and unmasked once when the class loads.
    private static String decode(String masked) {
        // Each character is XORed with one of five keys, chosen by its index mod 5. For example,
        // index 7 gives 7 mod 5 = 2 and so key 95. The result is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
