/*
 * Table that tracks, through its own RolloverMouseListener, which cell the mouse is over and
 * exposes that row and column, with -1 when outside.
 */
package vue.exam.core.ui.swing.components;

import java.awt.Cursor;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class RolloverTable extends JTable
{
    static final long serialVersionUID = -6444289592049411614L;
    private int currentCursorRow=-1;
    private int currentCursorColumn=-1;

    public RolloverTable(TableModel model)
    {
        super(model);

        RolloverMouseListener l=new RolloverMouseListener();

        this.addMouseListener(l);
        this.addMouseMotionListener(l);
    }

    public int getCurrentCursorColumn()
    {
        return this.currentCursorColumn;
    }

    public int getCurrentCursorRow()
    {
        return this.currentCursorRow;
    }

    final void setCurrentCursorPosition(int row,int column)
    {
        // Fields, cursor and repaint are touched only on a real change, so moves within one cell
        // cost nothing.
        boolean flag=((row!=this.currentCursorRow) || (column!=this.currentCursorColumn));

        if(flag)
        {
            this.currentCursorColumn=column;
            this.currentCursorRow=row;

            // Only the column decides the cursor. Below the last row but over a column, the row is
            // -1 while the column is valid, so the hand cursor still shows.
            this.setCursor(column==-1 ? Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) : Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

            this.repaint();
        }
    }
}
