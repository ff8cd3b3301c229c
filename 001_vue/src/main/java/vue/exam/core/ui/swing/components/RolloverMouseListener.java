/*
 * Passes the table cell under the mouse to the RolloverTable that fired the event, and passes
 * -1,-1 when the mouse leaves. The casts require that it is registered only on RolloverTable
 * instances.
 */
package vue.exam.core.ui.swing.components;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RolloverMouseListener extends MouseAdapter
{
    RolloverMouseListener()
    {

    }

    @Override
    public final void mouseExited(MouseEvent event)
    {
        ((RolloverTable) event.getSource()).setCurrentCursorPosition(-1,-1);
    }

    @Override
    public final void mouseMoved(MouseEvent event)
    {
        RolloverTable table=(RolloverTable) event.getSource();
        Point point=event.getPoint();

        table.setCurrentCursorPosition(table.rowAtPoint(point),table.columnAtPoint(point));
    }
}
