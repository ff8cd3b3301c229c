package vue.exam.driver.ui.layout;

import java.util.Set;

import javax.swing.JComponent;

import vue.exam.driver.ui.components.StyleApplier;

public interface LayoutResult extends StyleApplier {

	/** Perform final activation if necessary. */
	void activate();

	/**
	 * @return names of the reference panes viewed so far
	 */
	Set<String> getNames();

	/**
	 * @return the main component of the layout
	 */
	JComponent getComponent();

	/**
	 * @return whether the layout is active
	 */
	boolean isActive();

	/**
	 * @return whether every reference pane was viewed completely
	 */
	boolean areExhibitsViewedCompletely();
}
