package vue.exam.driver.control.evaluators;

import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.List;

import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.driver.control.items.ResponseModel;

/**
 * Base of the operators that test a state of one response against no key; they name no correct
 * responses.
 *
 */
public abstract class SingleResponseOperator implements ResponseOperator {
  private final ResponseModel response;
  private final ResponseOperatorType type;

  /**
   * Constructor.
   *
   * @param response the response model, not null
   * @param type the operator type of the immutable version
   */
  protected SingleResponseOperator(final ResponseModel response, final ResponseOperatorType type) {
    Validator.notNull("response", response);
    this.response = response;
    this.type = type;
  }

  /**
   * Returns the response model tested by this operator.
   *
   * @return the response model
   */
  protected final ResponseModel getResponse() {
    return response;
  }

  @Override
  public boolean isPerformActionsAllowed(
      final boolean operatorsMet, final EvaluationPoint evaluationPoint) {
    return operatorsMet;
  }

  @Override
  public List<String> getCorrectResponses(final ResponseModel model) {
    return Collections.emptyList();
  }

  @Override
  public ImmutableResponseOperatorImpl getImmutableResponseOperator() {
    return new ImmutableResponseOperatorImpl(type, response.getIdentifier(), null);
  }
}
