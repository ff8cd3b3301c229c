package vue.exam.driver.control.items;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.ui.controllers.ItemInputController;

public interface ItemFactory<T extends ResponseModel> {
    /**
     * Creates a new instance.
     *
     * @param node the node
     * @return a new instance containing node
     */
    T createModel(ContentNode node);

    /**
     * Creates new instance.
     */
    ItemInputController createController(int id, ContentNode node, T model);
}
