package vue.exam.driver.ui.dialog.renderer;

import com.dorlera.util.Validator;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * The navigator's plain cell renderer: a centred label in the colours and font
 * of the look and feel. The column renderers show their values on the label it
 * gives (see {@link DelegatingCellRenderer}).
 */
public class CellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    /** the look and feel */
    final LookAndFeelController lookAndFeel;

    /**
     * @param lookAndFeel the look and feel
     */
    public CellRenderer(final LookAndFeelController lookAndFeel) {
        Validator.notNull("lookAndFeel", lookAndFeel); //$NON-NLS-1$
        this.lookAndFeel = lookAndFeel;
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
            final boolean hasFocus, final int row, final int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!isSelected) {
            setBackground(lookAndFeel.getBackgroundColor());
            setForeground(lookAndFeel.getForegroundColor());
        }
        setFont(lookAndFeel.getFont(LookAndFeelController.FontCategory.NORMAL));
        return this;
    }

    /**
     * Shows a cell's value on the label the cell is drawn with: its text.
     * @param label the label
     * @param value the cell's value
     */
    public void renderValue(final JLabel label, final Object value) {
        label.setIcon(null);
        label.setText(value == null ? "" : value.toString()); //$NON-NLS-1$
    }
}
