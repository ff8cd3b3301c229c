package vue.exam.driver.control.providers;

import vue.exam.core.content.ContentNode;

/**
 * An action of a duration event, run when the time of a section reaches the event's trigger.
 *
 */
public interface OrderingResult {
  /**
   * Configures the action from its node.
   *
   * @param node the node
   */
  void configure(ContentNode node);

  /**
   * Runs the action.
   *
   * @param randomize <code>true</code> if the action may choose at random
   */
  void execute(boolean randomize);
}
