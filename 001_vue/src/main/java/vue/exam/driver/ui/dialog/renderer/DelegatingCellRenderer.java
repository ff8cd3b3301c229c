package vue.exam.driver.ui.dialog.renderer;

import com.dorlera.util.Validator;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * Draws a navigator cell: the plain renderer gives the label, the column's
 * renderer shows the value on it, and the cell under the mouse is drawn in the
 * rollover colour.
 */
public class DelegatingCellRenderer implements TableCellRenderer, MouseCellPositionListener {

    private final CellRenderer original;

    private final LookAndFeelController lookAndFeel;

    private final CellRenderer renderer;

    private int mouseRow = -1;

    private int mouseColumn = -1;

    /**
     * @param original the plain renderer
     * @param lookAndFeel the look and feel
     * @param renderer the column's renderer
     */
    public DelegatingCellRenderer(final CellRenderer original, final LookAndFeelController lookAndFeel,
            final CellRenderer renderer) {
        Validator.notNull("original", original); //$NON-NLS-1$
        Validator.notNull("lookAndFeel", lookAndFeel); //$NON-NLS-1$
        Validator.notNull("renderer", renderer); //$NON-NLS-1$
        this.original = original;
        this.lookAndFeel = lookAndFeel;
        this.renderer = renderer;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
            final boolean hasFocus, final int row, final int column) {
        final JLabel label = (JLabel) original.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                column);
        renderer.renderValue(label, value);
        if (row == mouseRow && column == mouseColumn) {
            label.setForeground(lookAndFeel.getColor(LookAndFeelController.ColorCategory.ROLLOVER_FOREGROUND));
        }
        return label;
    }

    @Override
    public void mouseCellPositonChanged(final int row, final int column) {
        mouseRow = row;
        mouseColumn = column;
    }
}
