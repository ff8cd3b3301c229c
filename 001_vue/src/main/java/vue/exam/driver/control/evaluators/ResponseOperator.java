package vue.exam.driver.control.evaluators;

import java.util.List;

import vue.exam.core.script.api.ImmutableResponseOperatorImpl;
import vue.exam.driver.control.items.ResponseModel;

/**
 * Evaluates response models according to item specifications.
 *
 */
public interface ResponseOperator {
  /**
   * Returns <code>true</code> if this evaluator's actions  should be invoked.
   *
   * @param operatorsMet the boolean value identifying whether all operators of this
   *     response action's evaluator were true.  In some cases, an implementation of this
   *     interface may not care whether all operators were met.
   * @param evaluationPoint the context in which the operators are being applied
   * @return <code>true</code> if this evaluator's actions   should be invoked.
   */
  boolean isPerformActionsAllowed(boolean operatorsMet, EvaluationPoint evaluationPoint);

  /**
   * Evaluates the response.
   *
   * @param evaluationPoint the <code>EvaluationPoint</code>
   * @return <code>true</code> if the response evaluates as a match,
   *     <code>false</code> if otherwise.
   */
  boolean evaluate(EvaluationPoint evaluationPoint);

  /**
   * Returns the correct responses for the given response model.
   *
   * @param model the response model
   * @return the correct responses for the given response model.
   */
  List<String> getCorrectResponses(ResponseModel model);

  /**
   * Returns the immutable version of this instance.
   *
   * @return the immutable version of this instance.
   */
  ImmutableResponseOperatorImpl getImmutableResponseOperator();
}
