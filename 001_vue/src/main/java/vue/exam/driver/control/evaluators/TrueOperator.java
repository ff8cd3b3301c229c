/*
 * A response operator that is met at every evaluation point and names no correct responses; its
 * immutable form carries only the TRUE type, with no response identifier.
 */
package vue.exam.driver.control.evaluators;

import java.util.Collections;
import java.util.List;

import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.driver.control.items.ResponseModel;

/**
 * An operator that is always met; used by conditions that have no operators.
 *
 */
public final class TrueOperator implements ResponseOperator {

  @Override
  public boolean isPerformActionsAllowed(
      final boolean operatorsMet, final EvaluationPoint evaluationPoint) {
    // Actions follow the met flag the caller passes in, whatever the evaluation point.
    return operatorsMet;
  }

  @Override
  public boolean evaluate(final EvaluationPoint evaluationPoint) {
    return true;
  }

  @Override
  public List<String> getCorrectResponses(final ResponseModel model) {
    return Collections.emptyList();
  }

  @Override
  public ImmutableResponseOperatorImpl getImmutableResponseOperator() {
    return new ImmutableResponseOperatorImpl(ResponseOperatorType.TRUE);
  }
}
