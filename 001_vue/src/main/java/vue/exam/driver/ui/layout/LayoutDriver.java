/*
 * Declares a layout driver that is configured from a content node's attributes, turns an array of
 * page components into one LayoutBlock, and accepts layout listeners.
 */
package vue.exam.driver.ui.layout;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.ui.accommodation.LayoutListener;
import vue.exam.driver.ui.components.PageComponent;

public interface LayoutDriver {

	/**
	 * @param node
	 *			the node holding the layout attributes
	 */
	void configure(final ContentNode node);

	LayoutBlock layout(PageComponent[] components, boolean isUnderCoordindatorControl);

	void layoutComplete();

	void addListener(LayoutListener listener);
}
