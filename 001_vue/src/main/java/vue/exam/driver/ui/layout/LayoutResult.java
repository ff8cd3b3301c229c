package vue.exam.driver.ui.layout;

import java.util.Set;

import javax.swing.JComponent;

import vue.exam.driver.ui.components.StyleApplier;

public interface LayoutResult extends StyleApplier {

	/** Perform final activation if necessary. */
	void activate();

	/**
	 * @return combined names of main and tabbed panes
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
}
