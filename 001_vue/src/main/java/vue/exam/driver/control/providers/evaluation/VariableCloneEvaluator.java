/*
 * Builds one VariableReferenceResolver for each evaluation node. The resolver is configured from
 * the node's single outcome variable (its declared type and default value) and from the node's
 * evaluation parameters. It also gets the engine journal and the Assessment provider and Sequencer
 * supplied at construction. The engine reports its type as CLONE_EVALUATOR.
 */
package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.providers.Assessment;
import vue.exam.driver.control.sequencing.Sequencer;

/** Evaluation engine of type CLONE_EVALUATOR */
public final class VariableCloneEvaluator extends BaseEvaluationEngine {
    public static final String NAME;
    public static final VariableType INTEGER_TYPE;
    public static final String EMPTY = ""; // NOI18N
    private Assessment provider;
    private Sequencer sequencer;
    private static final String[] MESSAGES;

    static {
        NAME = decode("");
        MESSAGES = new String[] {decode(""), decode(""), decode(""), decode(""), decode("")};
        INTEGER_TYPE = VariableType.INTEGER;
    }

    public VariableCloneEvaluator(Assessment provider, Sequencer sequencer) {
        // Both collaborators must be non-null; they are kept and shared by every resolver this
        // engine creates.
        Validator.notNull(MESSAGES[4], provider);
        Validator.notNull(MESSAGES[3], sequencer);
        this.provider = provider;
        this.sequencer = sequencer;
    }

    /** Get the evaluation engine type */
    @Override
    public EvaluationEngineType getEngineType()
    {
        return EvaluationEngineType.CLONE_EVALUATOR;
    }

    /** Create the evaluators */
    @Override
    protected Evaluator[] createEvaluators(ContentNode node)
    {
        Validator.notNull(MESSAGES[0], node);

        ContentNode[] outcomeVariables = (ContentNode[]) node.
                getAttribute(AttributeKey.OUTCOME_VARIABLES);
        Validator.notNull(MESSAGES[2], outcomeVariables);
        // Exactly one outcome variable is allowed, because only element 0 supplies the type and
        // default value; an empty array or one with two or more entries fails this check.
        Validator.isEqual(MESSAGES[1], 1, outcomeVariables.length);

        VariableType variableType =
                (VariableType) outcomeVariables[0].getAttribute(AttributeKey.VARIABLE_TYPE);

        String defaultValue =
                (String) outcomeVariables[0].getAttribute(AttributeKey.VARIABLE_DEFAULT_VALUE);

        // Unlike the outcome variables, the parameters node is not checked and goes to the
        // resolver as found, possibly null.
        ContentNode parameters =
                (ContentNode) node.getAttribute(AttributeKey.EVALUATION_PARAMETERS);

        // getJournal comes from the base engine, so every resolver from this engine writes to the
        // same journal.
        return new Evaluator[] {
                             new VariableReferenceResolver (this.provider, this.sequencer, this
                                     .getJournal(), parameters, variableType, defaultValue, null)
        };
    }

    /** Reverses the XOR masking of a string constant */
    private static String decode(String masked) {
        // XORs every character in place with one of five fixed keys, chosen by index modulo 5, and
        // interns the resulting string.
        char[] chars = masked.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
