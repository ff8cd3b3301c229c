package vue.exam.driver.ui.components.legacyexternalitem.com;

import javax.swing.JComponent;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.ui.inputs.InputDescriptor;

/**
 * Host of a legacy external (COM) item: prepares it from its content node, shows it in a component and holds its input
 * and score.
 */
public interface ExternalItemHandler {

  /**
   * @param node the item's content node.
   */
  void prepareItem(ContentNode node);

  /**
   * @param component in which the item is shown.
   */
  void attach(JComponent component);

  /** Releases the item. */
  void release();

  /**
   * @param listener told when the candidate changes the input.
   */
  void setListener(LegacyComListener listener);

  /**
   * @return whether the candidate has seen all of the item.
   */
  boolean isCompletelyViewed();

  /**
   * @return the item's input.
   */
  InputDescriptor getInput();

  /**
   * @param input shown by the item.
   */
  void setInput(InputDescriptor input);

  /**
   * @return the item's input, for its component.
   */
  InputDescriptor getDescriptor();

  /**
   * @param descriptor shown by the item, from its component.
   */
  void setDescriptor(InputDescriptor descriptor);

  /**
   * @param response a response given to the item from outside.
   */
  void handleInput(String response);

  /** Makes the item's input its correct response. */
  void selectCorrectResponse();

  /** Makes the item's input an incorrect response. */
  void selectIncorrectResponse();

  /**
   * @return the score of the item's input.
   */
  float getScore();
}
