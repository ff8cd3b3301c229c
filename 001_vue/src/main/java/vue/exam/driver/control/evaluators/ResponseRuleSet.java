package vue.exam.driver.control.evaluators;

import java.util.Collection;
import java.util.List;

import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.driver.control.items.ResponseModel;

/**
 * A ResponseRuleSet evaluates the response conditions of an item.
 *
 */
public interface ResponseRuleSet {
  /**
   * Returns the boolean value <code>true</code> if all ResponseConditions marked as
   * "correct" are true and
   * <code>false</code> otherwise.
   *
   * @return the boolean value <code>true</code> if all ResponseConditions marked as
   *     "correct" are true and <code>false</code> otherwise.
   */
  boolean correctConditionsMet();

  /**
   * Evaluates the rules of this rule set.
   *
   * @return a <code>List</code> of the resulting variables
   */
  List<Variable> evaluate();

  /**
   * Returns a List of all ResponseConditions in this ruleset.
   *
   * @return a list of conditions
   */
  List<ResponseCondition> getConditions();

  /**
   * Returns the collection of {@link ResponseCondition}s that are marked as containing
   * correct responses.
   *
   * @return the collection of {@link ResponseCondition}s that are marked as containing
   *     correct responses.
   */
  List<ResponseCondition> getCorrectConditions();

  /**
   * Returns the correct response based on the response model given.
   *
   * @param responseModel the response model, not null
   * @return the correct response
   */
  List<String> getCorrectResponse(ResponseModel responseModel);

  /**
   * Returns the initial variables that were supplied to the instance when it was
   * created.
   *
   * @return the initial variables that were supplied to the instance when it was
   *     created.
   */
  List<Variable> getInitialVariables();

  /**
   * Returns the collection of {@link ImmutableResponseOperator}s that are marked as
   * containing correct responses.
   *
   * @return the collection of {@link ImmutableResponseOperator}s that are marked as
   *     containing correct responses.
   */
  Collection<ImmutableResponseOperator> getCorrectResponseOperators();
}
