/*
 * Combines wrapped operators as a logical OR, and describes itself as an OR operator built from a
 * copy of them.
 */
package vue.exam.driver.control.evaluators;

import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseOperatorType;

public final class OrOperator extends LogicalResponseOperator {

    /**
     * Constructor.
     */
    public OrOperator(ResponseOperator[] operators) {
        super(operators);
    }
    
    @Override
    public boolean evaluate(EvaluationPoint ep) {
        // Starts false, so an empty operator array yields false; evaluation stops at the first
        // operator that returns true, and later ones are not evaluated.
        boolean result = false;
        for(ResponseOperator ro: getOperators()) {
            if (ro.evaluate(ep) == true) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public ImmutableResponseOperatorImpl getImmutableResponseOperator() {
        return new ImmutableResponseOperatorImpl(ResponseOperatorType.OR, getOperators());
    }
}
