package vue.exam.driver.control.evaluators;

import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.List;

import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.driver.control.items.ResponseModel;

/**
 * Met when the cheating algorithms of its response found cheating.
 *
 */
public final class CheatingDetectionOperator implements ResponseOperator {
  private final ResponseModel response;

  /**
   * Constructor.
   *
   * @param response the response model, not null
   */
  public CheatingDetectionOperator(final ResponseModel response) {
    Validator.notNull("response", response);
    this.response = response;
  }

  @Override
  public boolean isPerformActionsAllowed(
      final boolean operatorsMet, final EvaluationPoint evaluationPoint) {
    return operatorsMet;
  }

  @Override
  public boolean evaluate(final EvaluationPoint evaluationPoint) {
    return response.isCheatingDetected();
  }

  @Override
  public List<String> getCorrectResponses(final ResponseModel model) {
    return Collections.emptyList();
  }

  @Override
  public ImmutableResponseOperatorImpl getImmutableResponseOperator() {
    return new ImmutableResponseOperatorImpl(
        ResponseOperatorType.EXTERNAL, response.getIdentifier(), null);
  }
}
