/*
 * Turns an evaluation node's parameters into one ScaledVariableEvaluator. The evaluator is built
 * from the input variable name, the MIN and MAX bounds, the SCALE_MIN and SCALE_MAX bounds, a
 * precision and a BigDecimal rounding constant. Missing bounds and precision get defaults. The
 * rounding mode name is looked up in a static table that is filled once, when the class loads.
 * Each string constant passes through unmask and then decode.
 */
package vue.exam.driver.control.providers.evaluation;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;

public class VariableScalingEvaluator extends BaseEvaluationEngine {

    public static final String SCALING_TYPE;
    public static final String SCALING_NAME;
    public static final String ROUNDING_DEFAULT;
    private static final String unsupportedModeMessage;
    /** Rounding mode names mapped to rounding constants */
    private static final Map<String,Integer> roundingModes;
    static {
        unsupportedModeMessage = decode(unmask(""));
        SCALING_TYPE = decode(unmask(""));
        ROUNDING_DEFAULT = decode(unmask(""));
        SCALING_NAME = decode(unmask(""));
        // The capacity of 7 matches the seven names registered below. createEvaluators looks names
        // up in upper case, so an entry only matches if its name is stored in upper case.
        roundingModes = new HashMap<String, Integer>(7);
        roundingModes.put(decode(unmask("")), 2);
        roundingModes.put(decode(unmask("")), 1);
        roundingModes.put(decode(unmask("")), 3);
        roundingModes.put(decode(unmask("")), 5);
        roundingModes.put(decode(unmask("")), 6);
        roundingModes.put(decode(unmask("")), 4);
        roundingModes.put(decode(unmask("")), 0);
    }

    /**
     * @see vue.exam.driver.control.providers.evaluation.BaseEvaluationEngine#createEvaluators(vue.exam.core.content.ContentNode)
     */
    @Override
    protected Evaluator[] createEvaluators(ContentNode node) {
        ContentNode parameters = (ContentNode) node.getAttribute(AttributeKey.EVALUATION_PARAMETERS);

        String varName = (String) parameters.getAttribute(AttributeKey.INPUT_VARNAME);
        Double sclMin = (Double) parameters.getAttribute(AttributeKey.SCALE_MIN);
        Double sclMax = (Double) parameters.getAttribute(AttributeKey.SCALE_MAX);
        String rMode = (String) parameters.getAttribute(AttributeKey.ROUNDING_MODE);

        //defaults
        Double min = (Double) parameters.getAttribute(AttributeKey.MIN);
        // Defaults when absent are MIN 0.0, MAX 100.0 and PRECISION 0. For example, parameters
        // with neither bound nor precision set give an evaluator over 0.0 to 100.0 at precision 0.
        // SCALE_MIN and SCALE_MAX get no default and may reach the evaluator as null.
        if (null==min) { min=0.0D; }

        Double max = (Double) parameters.getAttribute(AttributeKey.MAX);
        if (null==max) { max=100.0D; }

        Integer precision = (Integer) parameters.getAttribute(AttributeKey.PRECISION);
        if (precision==null) { precision=0; } // default integer values

        // With no ROUNDING_MODE attribute, BigDecimal half-up rounding is used. A given name is
        // upper-cased before the lookup, so lower-case and upper-case spellings of one name find
        // the same entry.
        int rounding = BigDecimal.ROUND_HALF_UP;
        if (null!=rMode) {
            if (roundingModes.containsKey(rMode.toUpperCase())) {
                rounding = roundingModes.get(rMode.toUpperCase());
                if (BaseEvaluationEngine.debugFlag) {
                    throw new RuntimeException(unsupportedModeMessage+rMode+'\'');
                }
            } else {
                // A name missing from the table is an error, not a fall back to the default. The
                // message ends with the given name followed by a closing quote.
                throw new RuntimeException(unsupportedModeMessage+rMode+'\'');
            }
        }

        return new Evaluator[]{
                    new ScaledVariableEvaluator(this,varName,
                         min, max,
                         sclMin, sclMax,
                         precision, rounding, null)
                 };
    }

    @Override
    public EvaluationEngineType getEngineType() {
        return EvaluationEngineType.VARIABLE_SCALING_EVALUATOR;
    }

    /** First step of unmasking a string constant: short strings get their first char flipped */
    private static char[] unmask(String masked) {
        // Only a one-character array is changed, by XORing its single char with 0x67; an array of
        // any other length, empty included, is returned unchanged for decode.
        char[] chars = masked.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x67;
        return chars;
    }

    /** Second step of unmasking a string constant: XOR with a rotating key */
    private static String decode(char[] chars) {
        // XORs every char in place with one of five keys, chosen by index modulo 5, then interns
        // the resulting string.
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

}
