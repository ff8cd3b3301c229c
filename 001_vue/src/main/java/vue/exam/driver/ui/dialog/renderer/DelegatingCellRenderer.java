package vue.exam.driver.ui.dialog.renderer;

import com.dorlera.util.Validator;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * Draws a navigator cell: the plain renderer gives the label, the column's
 * renderer shows the value on it, and the cell under the mouse is drawn in the
 * rollover colour.
 */
public class DelegatingCellRenderer extends RolloverCellRenderer {

    private final CellRenderer renderer;

    /**
     * @param original the plain renderer
     * @param lookAndFeel the look and feel
     * @param renderer the column's renderer
     */
    public DelegatingCellRenderer(final CellRenderer original, final LookAndFeelController lookAndFeel,
            final CellRenderer renderer) {
        super(original, lookAndFeel);
        Validator.notNull("renderer", renderer); //$NON-NLS-1$
        this.renderer = renderer;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
            final boolean hasFocus, final int row, final int column) {
        final JLabel label = (JLabel) original.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                column);
        renderer.renderValue(label, value);
        return showRollover(label, row, column);
    }
}
