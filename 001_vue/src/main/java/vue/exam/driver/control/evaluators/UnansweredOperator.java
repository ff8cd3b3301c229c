package vue.exam.driver.control.evaluators;

import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.List;

import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.driver.control.items.ResponseModel;

/**
 * Met when its response holds no value.
 *
 */
public final class UnansweredOperator implements ResponseOperator {
  private final ResponseModel response;

  /**
   * Constructor.
   *
   * @param response the response model, not null
   */
  public UnansweredOperator(final ResponseModel response) {
    Validator.notNull("response", response);
    this.response = response;
  }

  @Override
  public boolean isPerformActionsAllowed(
      final boolean operatorsMet, final EvaluationPoint evaluationPoint) {
    return operatorsMet;
  }

  @SuppressWarnings("rawtypes")
  @Override
  public boolean evaluate(final EvaluationPoint evaluationPoint) {
    final List<Comparable> values = response.getValues();
    return values == null || values.isEmpty();
  }

  @Override
  public List<String> getCorrectResponses(final ResponseModel model) {
    return Collections.emptyList();
  }

  @Override
  public ImmutableResponseOperatorImpl getImmutableResponseOperator() {
    return new ImmutableResponseOperatorImpl(
        ResponseOperatorType.UNANSWERED, response.getIdentifier(), null);
  }
}
