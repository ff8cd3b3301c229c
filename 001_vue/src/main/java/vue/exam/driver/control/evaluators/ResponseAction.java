package vue.exam.driver.control.evaluators;

import java.util.List;

import vue.exam.core.content.ContentNode;
import vue.exam.core.script.api.ImmutableResponseAction;
import vue.exam.driver.control.items.ResponseModel;

/**
 * An action of a response condition, performed on the variables of a rule set when the
 * condition is met.
 *
 */
public interface ResponseAction {
  /**
   * Configures this action from its content node.
   *
   * @param node the node of the action
   * @param responses the response models of the item
   * @param control the control of the scoring engine
   * @param variables the initial variables of the rule set
   */
  void configure(
      ContentNode node,
      ResponseModel[] responses,
      EvaluatorControl control,
      List<Variable> variables);

  /**
   * Performs this action on the given variables, replacing the ones it changes.
   *
   * @param variables the variables of the evaluation
   */
  void perform(List<Variable> variables);

  /**
   * Returns the names of the variables this action changes.
   *
   * @return the names of the variables this action changes
   */
  List<String> getVariableNames();

  /**
   * Returns the immutable version of this action.
   *
   * @return the immutable version of this action
   */
  ImmutableResponseAction getImmutableResponseAction();
}
