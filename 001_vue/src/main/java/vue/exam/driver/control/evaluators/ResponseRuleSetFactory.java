package vue.exam.driver.control.evaluators;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.items.ResponseModel;

/**
 * Makes the response rule sets of items.
 *
 */
public interface ResponseRuleSetFactory {
  /**
   * Returns the control that directs the scoring engine for the given item.
   *
   * @param itemIdentifier the identifier of the item
   * @return the control
   */
  EvaluatorControl makeControl(String itemIdentifier);

  /**
   * Makes the rule set of a response rule set node.
   *
   * @param ruleSetNode the response rule set node
   * @param responseModels the response models of the item
   * @param control the control of the scoring engine
   * @return the rule set
   */
  ResponseRuleSet makeRuleSet(
      ContentNode ruleSetNode, ResponseModel[] responseModels, EvaluatorControl control);
}
