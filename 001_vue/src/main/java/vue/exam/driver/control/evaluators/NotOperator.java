/*
 * Combines wrapped operators as a negated OR: evaluate returns true only when none of them
 * evaluates true, and stops at the first one that does.
 */
package vue.exam.driver.control.evaluators;

import java.util.Collections;
import java.util.List;

import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.driver.control.items.ResponseModel;

public final class NotOperator extends LogicalResponseOperator {

    /**
     * Constructor.
     */
    public NotOperator(ResponseOperator[] operators) {
        super(operators);
    }

    @Override
    public boolean evaluate(EvaluationPoint ep) {
        // Starts true, so an empty operator array yields true.
        boolean result = true;
        for(ResponseOperator ro: getOperators()) {
            if (ro.evaluate(ep) == true) {
                result = false;
                break;
            }
        }
        return result;
    }
    
    @Override
    public List<String> getCorrectResponses(ResponseModel response) {
        // Replaces the inherited gathering of the children's correct responses, so a negated
        // condition reports none.
        return Collections.emptyList();
    }

    @Override
    public ImmutableResponseOperatorImpl getImmutableResponseOperator() {
        return new ImmutableResponseOperatorImpl(ResponseOperatorType.NOT, getOperators());
    }
}
