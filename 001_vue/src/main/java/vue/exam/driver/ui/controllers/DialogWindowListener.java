package vue.exam.driver.ui.controllers;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.items.ResponseModel;

/**
 * A rule that a video response may break, read from the rule's content node.
 */
public interface DialogWindowListener {

    /**
     * Reads the rule's limits.
     * @param node the rule's content node
     */
    void readAttributes(ContentNode node);

    /**
     * @return the rule's name
     */
    String getName();

    /**
     * @param model the response
     * @return whether the response breaks the rule
     */
    boolean isViolated(ResponseModel model);
}
