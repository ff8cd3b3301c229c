package vue.exam.driver.control.items;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.ui.controllers.ItemInputController;

/**
 * Creates the controllers of filtered list items.
 *
 */
public interface ControllerFactory2 {
  /**
   * Creates the controller of an item's input.
   *
   * @param index the index of the input within its item
   * @param node the node of the input
   * @param model the model of the input
   * @return the controller
   */
  ItemInputController createController(int index, ContentNode node, FilteredListItem model);
}
