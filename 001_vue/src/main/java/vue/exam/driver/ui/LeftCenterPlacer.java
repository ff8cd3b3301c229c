/*
 * Places a component offx to the right of the reference's left edge, centred vertically on the
 * reference.
 */
package vue.exam.driver.ui;

import java.awt.Component;

final class LeftCenterPlacer implements ComponentPlacer {
	
	@Override
	public void place(Component reference, Component comp, int offx, int offy, boolean showToTheLeft) {
		int y = reference.getHeight() / 2 + reference.getLocation().y;
		// Example: reference y 50, height 40 gives centre 70; a comp 20 high lands at y = 60.
		comp.setLocation(reference.getLocation().x + offx, y - comp.getHeight() / 2);
	}
	
}
