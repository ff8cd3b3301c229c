package vue.exam.driver.control.items;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.ui.controllers.ItemInputController;

/**
 * Creates the controllers of video response items.
 *
 */
public interface ControllerFactory {
  /**
   * Creates the controller of an item's input.
   *
   * @param index the index of the input within its item
   * @param node the node of the input's presentation
   * @param model the model of the input
   * @return the controller
   */
  ItemInputController createController(int index, ContentNode node, VideoResponseItem model);
}
