/*
 * Tests whether one response model holds no value, ignoring the evaluation point; the immutable
 * form records the UNANSWERED type with the response identifier and no key.
 */
package vue.exam.driver.control.evaluators;

import java.util.List;

import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.driver.control.items.ResponseModel;

/**
 * Met when its response holds no value.
 *
 */
public final class UnansweredOperator extends SingleResponseOperator {
  /**
   * Constructor.
   *
   * @param response the response model, not null
   */
  public UnansweredOperator(final ResponseModel response) {
    super(response);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public boolean evaluate(final EvaluationPoint evaluationPoint) {
    final List<Comparable> values = getResponse().getValues();
    // A null list and an empty list both count as unanswered, so a response never given a value is
    // met.
    return values == null || values.isEmpty();
  }

  @Override
  public ImmutableResponseOperatorImpl getImmutableResponseOperator() {
    return new ImmutableResponseOperatorImpl(
        ResponseOperatorType.UNANSWERED, getResponse().getIdentifier(), null);
  }
}
