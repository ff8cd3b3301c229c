/*
 * Decides whether any value of a response is less than the key, and describes itself as an LT
 * operator; evaluate applies compareToKey to each value in turn and stops at the first success.
 */
package vue.exam.driver.control.evaluators;

import java.util.List;

import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.driver.control.items.ResponseModel;

public final class LessThanOperator extends ComparisonResponseOperator {

    /**
     * Constructor.
     */
    public LessThanOperator(ResponseModel response, String key) {
        super(response, key);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static boolean compareToKey(final Comparable response, final Comparable key) {
        // Any negative result counts; e.g. values 7 and 3 against a key of 5: 7 gives a positive
        // result, 3 a negative one, so evaluate returns true on the second value.
        return response.compareTo(key) < 0;
    }
    
    @Override
    public boolean evaluate(EvaluationPoint ep) {
        boolean result = false;
        @SuppressWarnings("rawtypes")
        List<Comparable> answers = getResponse().getValues();
        // A null value list, like an empty one, yields false.
        if (answers != null) {
            Comparable key = getKey();
            for(Comparable answer: answers) {
                result = compareToKey(answer, key);
                if (result) {
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public ImmutableResponseOperatorImpl getImmutableResponseOperator() {
        return new ImmutableResponseOperatorImpl(ResponseOperatorType.LT, getResponse().getIdentifier(), 
            getKeyAsString());
    }
}
