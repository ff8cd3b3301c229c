/*
 * Joins response operators with logical AND: evaluate asks them in order at one evaluation point
 * and returns false at the first not met, skipping the rest.
 */
package vue.exam.driver.control.evaluators;

import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseOperatorType;

/**
 * Met when every one of its operators is met.
 *
 */
public final class AndOperator extends LogicalResponseOperator {

  /**
   * Constructor.
   */
  public AndOperator(final ResponseOperator[] operators) {
    super(operators);
  }

  @Override
  public boolean evaluate(final EvaluationPoint ep) {
    for (final ResponseOperator ro : getOperators()) {
      if (!ro.evaluate(ep)) {
        return false;
      }
    }
    // Reached when no operator failed, so an empty operator array counts as met.
    return true;
  }

  @Override
  public ImmutableResponseOperatorImpl getImmutableResponseOperator() {
    return new ImmutableResponseOperatorImpl(ResponseOperatorType.AND, getOperators());
  }
}
