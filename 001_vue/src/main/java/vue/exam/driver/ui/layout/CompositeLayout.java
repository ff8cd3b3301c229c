package vue.exam.driver.ui.layout;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.PageReferenceOrientation;
import vue.exam.driver.ui.components.ContentComponent;

/**
 * Interface for composite layout (allows to combine two (or more) page components).
 */
public interface CompositeLayout {

	/**
	 * @param contentNode
	 *			the parent node with attribute data for the layout
	 *			composite
	 */
	void configure(final ContentNode contentNode);

	PageReferenceOrientation getOrientation();

	/**
	 * Lays out the main component together with the pane components.
	 */
	LayoutResult layout(ContentComponent mainComponent, ContentComponent[] paneComponents);

	/**
	 * Releases the components of the last layout.
	 */
	void dispose();
}
