/*
 * Strategy for moving one AWT component to a spot computed from a reference component's location
 * and size.
 */
package vue.exam.driver.ui;

import java.awt.Component;

interface ComponentPlacer {
	
	/**
	 * Sets comp's location in the same coordinate space as reference.getLocation(); the offsets
	 * move comp inward from the reference edges it is aligned to.
	 */
	void place(Component reference, Component comp, int offx, int offy, boolean showToTheLeft);

}
