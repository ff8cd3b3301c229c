package vue.exam.driver.ui.components;

import javax.swing.JComponent;

import vue.exam.core.content.ContentNode;

/**
 * The view of a content node's page: its page components laid out in one Swing component.
 */
public interface ContentComponent extends StyleApplier {

	/**
	 * Acquires and lays out the page components; called once before the view is shown.
	 */
	void initialize();

	/**
	 * @return the content node shown.
	 */
	ContentNode getNode();

	/**
	 * @return the name of the content node.
	 */
	String getName();

	/**
	 * @return the title of the page, empty if it has none.
	 */
	String getTitle();

	/**
	 * @return the laid out page; null before {@link #initialize()}.
	 */
	JComponent getView();

	/**
	 * @return the page components, in page order.
	 */
	PageComponent[] getPages();

	/**
	 * @return whether every page component has been viewed.
	 */
	boolean isViewed();

	/**
	 * @return whether every page component has been viewed completely.
	 */
	boolean isViewedCompletely();

	/**
	 * Resets the inputs of the page.
	 */
	void reset();

	/**
	 * Gives the page components back and unregisters the view.
	 */
	void dispose();
}
