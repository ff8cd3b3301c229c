/*
 * Table model listener that has the window manager recompute component visibility on every table
 * change, whatever the event's rows or type.
 */
package vue.exam.driver.ui.components;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableVisibilityListener implements TableModelListener
{
	final WindowManagerComponent windowManager;

	TableVisibilityListener(WindowManagerComponent windowManager)
	{
		this.windowManager=windowManager;
	}
	@Override
	public void tableChanged(TableModelEvent e)
	{
		windowManager.updateComponentVisibility();
	}
}
