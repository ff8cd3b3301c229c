/*
 * Creates a ContentComponent for a given ContentNode.
 */
package vue.exam.driver.ui.components;

import vue.exam.core.content.ContentNode;

public interface ContentComponentFactory {
	ContentComponent create(ContentNode node);
}
