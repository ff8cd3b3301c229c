package vue.exam.driver.ui.dialog.renderer;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.ComponentOrientation;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * Draws a cell of the navigator's column header: the column's label from the
 * resources (or, if not all labels are shown, its icon with the label as tool
 * tip), the sort arrow on the first column, the one the rows are sorted by,
 * and the cell under the mouse in the rollover colour.
 */
public class StatusCellRenderer extends RolloverCellRenderer implements SortDirectionListener {

    private final ComponentOrientation orientation;

    private final ResourceContainer resources;

    private final boolean showAllLabels;

    private boolean descending;

    /**
     * @param original the plain renderer
     * @param componentOrientation the name of the orientation of the delivery's language,
     *            <code>RIGHT_TO_LEFT</code> or <code>LEFT_TO_RIGHT</code>
     * @param lookAndFeel the look and feel
     * @param resources the navigator's resources
     * @param showAllLabels whether the header shows the labels (else the icons)
     */
    public StatusCellRenderer(final CellRenderer original, final String componentOrientation,
            final LookAndFeelController lookAndFeel, final ResourceContainer resources, final boolean showAllLabels) {
        super(original, lookAndFeel);
        Validator.notNull("resources", resources); //$NON-NLS-1$
        this.orientation = "RIGHT_TO_LEFT".equals(componentOrientation) ? ComponentOrientation.RIGHT_TO_LEFT //$NON-NLS-1$
                : ComponentOrientation.LEFT_TO_RIGHT;
        this.resources = resources;
        this.showAllLabels = showAllLabels;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
            final boolean hasFocus, final int row, final int column) {
        final JLabel label = (JLabel) original.getTableCellRendererComponent(table, value, false, false, row,
                column);
        final String name = String.valueOf(value);
        final String text = resources.getPropertyResource(StatusIconCellRenderer.RESOURCE_GROUP, name);
        label.setComponentOrientation(orientation);
        label.setHorizontalTextPosition(SwingConstants.LEADING);
        label.setToolTipText(text);
        if (column == 0) {
            label.setText(text);
            label.setIcon(UIManager.getIcon(descending ? "Table.descendingSortIcon" //$NON-NLS-1$
                    : "Table.ascendingSortIcon")); //$NON-NLS-1$
        } else if (showAllLabels) {
            label.setText(text);
            label.setIcon(null);
        } else {
            label.setText(""); //$NON-NLS-1$
            label.setIcon(resources.getImageResource(StatusIconCellRenderer.RESOURCE_GROUP, name));
        }
        return showRollover(label, row, column);
    }

    @Override
    public void sortDirectionChanged(final boolean descending) {
        this.descending = descending;
    }
}
