/*
 * Places a component with its left edge offx right of the reference's left edge and its bottom
 * edge offy above the reference's bottom.
 */
package vue.exam.driver.ui;

import java.awt.Component;

final class LeftAbovePlacer implements ComponentPlacer {
	/**
	 * {@inheritDoc}.
	 */
	@Override
	public void place(Component reference, Component comp, int offx, int offy, boolean showToTheLeft) {
		int y = reference.getHeight() + reference.getLocation().y;
		// Example: reference at (10,20) sized 100x50, comp height 30, offx 4, offy 6 gives (14,
		// 70-36 = 34).
		comp.setLocation(reference.getLocation().x + offx, y - (comp.getHeight() + offy));
	}
}
