/*
 * Contract for turning a content node into a ResponseModel.
 */
package vue.exam.driver.control.items;

import vue.exam.core.content.ContentNode;

public interface ResponseModelFactory {
    ResponseModel createModel(ContentNode node);
}
