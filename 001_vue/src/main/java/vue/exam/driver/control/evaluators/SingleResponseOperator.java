package vue.exam.driver.control.evaluators;

import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.List;

import vue.exam.driver.control.items.ResponseModel;

/**
 * Base of the operators that test one response.
 *
 */
public abstract class SingleResponseOperator implements ResponseOperator {
  private final ResponseModel response;

  /**
   * Constructor.
   *
   * @param response the response model, not null
   */
  protected SingleResponseOperator(final ResponseModel response) {
    Validator.notNull("response", response);
    this.response = response;
  }

  /**
   * Returns the response model tested by this operator.
   *
   * @return the response model
   */
  protected final ResponseModel getResponse() {
    return response;
  }

  /** Returns the given value unchanged. */
  @Override
  public boolean isPerformActionsAllowed(
      final boolean operatorsMet, final EvaluationPoint evaluationPoint) {
    return operatorsMet;
  }

  /** Returns no correct responses. */
  @Override
  public List<String> getCorrectResponses(final ResponseModel model) {
    return Collections.emptyList();
  }
}
