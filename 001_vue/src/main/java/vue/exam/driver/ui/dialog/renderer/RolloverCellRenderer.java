package vue.exam.driver.ui.dialog.renderer;

import com.dorlera.util.Validator;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * Base of the navigator's renderers that draw on the plain renderer's label
 * and draw the cell under the mouse in the rollover colour.
 */
abstract class RolloverCellRenderer implements TableCellRenderer, MouseCellPositionListener {

    /** the plain renderer */
    final CellRenderer original;

    private final LookAndFeelController lookAndFeel;

    private int mouseRow = -1;

    private int mouseColumn = -1;

    /**
     * @param original the plain renderer
     * @param lookAndFeel the look and feel
     */
    RolloverCellRenderer(final CellRenderer original, final LookAndFeelController lookAndFeel) {
        Validator.notNull("original", original); //$NON-NLS-1$
        Validator.notNull("lookAndFeel", lookAndFeel); //$NON-NLS-1$
        this.original = original;
        this.lookAndFeel = lookAndFeel;
    }

    /**
     * @return the label, in the rollover colour if the cell is the one under the mouse
     */
    JLabel showRollover(final JLabel label, final int row, final int column) {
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
