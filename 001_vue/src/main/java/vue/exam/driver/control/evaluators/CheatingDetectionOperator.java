package vue.exam.driver.control.evaluators;

import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.driver.control.items.ResponseModel;

/**
 * Met when the cheating algorithms of its response found cheating.
 *
 */
public final class CheatingDetectionOperator extends SingleResponseOperator {
  /**
   * Constructor.
   *
   * @param response the response model, not null
   */
  public CheatingDetectionOperator(final ResponseModel response) {
    super(response);
  }

  @Override
  public boolean evaluate(final EvaluationPoint evaluationPoint) {
    return getResponse().isCheatingDetected();
  }

  @Override
  public ImmutableResponseOperatorImpl getImmutableResponseOperator() {
    return new ImmutableResponseOperatorImpl(
        ResponseOperatorType.EXTERNAL, getResponse().getIdentifier(), null);
  }
}
