/*
 * Immutable ComponentOption carrying a ColorScheme to components through
 * PageComponent.apply(ColorSchemeOption); the constructor stores the scheme unchecked, so it may
 * be null.
 */
package vue.exam.driver.ui.components;

import vue.exam.driver.ui.controller.ColorScheme;

public class ColorSchemeOption implements ComponentOption{
	private final ColorScheme colorScheme;
	
	public ColorSchemeOption(ColorScheme colorScheme) {
		this.colorScheme = colorScheme;
	}

	public ColorScheme getColorScheme() {
		return colorScheme;
	}
}
