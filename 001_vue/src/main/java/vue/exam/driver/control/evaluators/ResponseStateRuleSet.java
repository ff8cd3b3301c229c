package vue.exam.driver.control.evaluators;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.ui.controllers.ItemInputController;

/**
 * The response state conditions of an item, which enable and disable its inputs as the
 * responses change.
 *
 */
public final class ResponseStateRuleSet {
  private final List<ResponseStateCondition> conditions = new ArrayList<ResponseStateCondition>();

  /**
   * Constructor.
   *
   * @param node the response state rule set node
   * @param responseModels the response models of the item
   * @param inputs the input controllers of the item
   * @throws IllegalArgumentException if the node is not a response state rule set
   */
  public ResponseStateRuleSet(
      final ContentNode node,
      final ResponseModel[] responseModels,
      final ItemInputController[] inputs) {
    Validator.notNull("node", node);
    if (!NodeType.RESPONSE_STATE_RULE_SET.equals(node.getType())) {
      throw new IllegalArgumentException(String.valueOf(node.getType()));
    }
    final ContentNode[] conditionNodes =
        (ContentNode[]) node.getAttribute(AttributeKey.RESPONSE_STATE_CONDITIONS);
    if (conditionNodes != null) {
      for (final ContentNode conditionNode : conditionNodes) {
        conditions.add(new ResponseStateCondition(conditionNode, responseModels, inputs));
      }
    }
  }

  /**
   * Evaluates the conditions in order and returns the actions of those met; a met condition
   * that does not continue ends the evaluation.
   *
   * @return the actions to perform
   */
  public List<ResponseStateAction> evaluate() {
    final List<ResponseStateAction> actions = new ArrayList<ResponseStateAction>();
    for (final ResponseStateCondition condition : conditions) {
      final List<ResponseStateAction> met = condition.evaluate();
      actions.addAll(met);
      if (!met.isEmpty() && !condition.willContinue()) {
        break;
      }
    }
    return actions;
  }
}
