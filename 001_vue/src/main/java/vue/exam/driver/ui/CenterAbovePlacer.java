/*
 * Positions a component centred horizontally over a reference component, with its bottom edge offy
 * above the reference's bottom edge.
 */
package vue.exam.driver.ui;

import java.awt.Component;

final class CenterAbovePlacer implements ComponentPlacer {

	@Override
	public void place(Component reference, Component comp, int offx, int offy, boolean showToTheLeft) {
		int x = reference.getWidth() / 2 + reference.getLocation().x;
		int y = reference.getHeight() + reference.getLocation().y;
		// Example: reference at (100,50) sized 200x40, comp 60x20, offy 5 gives x = 200-30 = 170
		// and y = 90-25 = 65.
		comp.setLocation(x - comp.getWidth() / 2, y - (comp.getHeight() + offy));
	}

}
