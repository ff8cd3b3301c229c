package vue.exam.driver.ui.dialog.renderer;

import com.dorlera.util.Validator;

import javax.swing.JLabel;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * Shows the item's number in the navigator's first column, the one the
 * candidate clicks to go to the item.
 */
public class ItemOrdinalCellRenderer extends CellRenderer {

    private static final long serialVersionUID = 1L;

    /**
     * @param lookAndFeel the look and feel
     * @param resources the navigator's resources
     * @param showAllLabels whether the status columns show their labels; the number is always shown
     */
    public ItemOrdinalCellRenderer(final LookAndFeelController lookAndFeel, final ResourceContainer resources,
            final boolean showAllLabels) {
        super(lookAndFeel);
        Validator.notNull("resources", resources); //$NON-NLS-1$
    }

    @Override
    public void renderValue(final JLabel label, final Object value) {
        super.renderValue(label, value);
        label.setToolTipText(label.getText());
    }
}
