package vue.exam.driver.ui.layout;

import javax.swing.JComponent;

import vue.exam.driver.ui.components.StyleApplier;

/**
 * A laid-out block of page components.
 */
public interface LayoutBlock extends StyleApplier {

	/**
	 * @return name of layout block
	 */
	String getBlockName();

	/**
	 * @return the main component of the block
	 */
	JComponent getComponent();
}
