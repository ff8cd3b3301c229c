/*
 * Places a component with its right edge offx left of the reference's right edge and its bottom
 * edge offy above the reference's bottom.
 */
package vue.exam.driver.ui;

import java.awt.Component;

final class RightAbovePlacer implements ComponentPlacer {
	/**
	 * {@inheritDoc}.
	 */
	@Override
	public void place(Component reference, Component comp, int offx, int offy, boolean showToTheLeft) {
		int x = reference.getWidth() + reference.getLocation().x;
		int y = reference.getHeight() + reference.getLocation().y;
		// Example: reference at (0,0) sized 200x40, comp 50x20, offx 5, offy 5 gives (200-55 =
		// 145, 40-25 = 15).
		comp.setLocation(x - (comp.getWidth() + offx), y - (comp.getHeight() + offy));
	}

}
