/*
 * Selection validator whose check always fails, holding a reference to a window manager component.
 */
package vue.exam.driver.ui.components;

import vue.exam.core.ui.swing.components.SelectionValidator;

class NoCloseGuard implements SelectionValidator
{
	final WindowManagerComponent windowManager;

	NoCloseGuard(WindowManagerComponent windowManager)
	{
		this.windowManager=windowManager;
	}

	@Override
    public boolean isValid() { return false; }
}
