package vue.exam.driver.ui.dialog.renderer;

import com.dorlera.util.Validator;

import javax.swing.JLabel;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * Shows an item's status (the navigator's status key, e.g. answered, incomplete,
 * unseen) as the status's icon and, if all labels are shown, its label from
 * the resources.
 */
public class StatusIconCellRenderer extends CellRenderer {

    private static final long serialVersionUID = 1L;

    /** the resource group of the navigator's icons and labels */
    public static final String RESOURCE_GROUP = "Navigator"; //$NON-NLS-1$

    private final ResourceContainer resources;

    private final boolean showAllLabels;

    /**
     * @param lookAndFeel the look and feel
     * @param resources the navigator's resources
     * @param showAllLabels whether the label is shown beside the icon (else as tool tip only)
     */
    public StatusIconCellRenderer(final LookAndFeelController lookAndFeel, final ResourceContainer resources,
            final boolean showAllLabels) {
        super(lookAndFeel);
        Validator.notNull("resources", resources); //$NON-NLS-1$
        this.resources = resources;
        this.showAllLabels = showAllLabels;
    }

    @Override
    public void renderValue(final JLabel label, final Object value) {
        final String status = String.valueOf(value);
        final String text = resources.getPropertyResource(RESOURCE_GROUP, status);
        label.setIcon(resources.getImageResource(RESOURCE_GROUP, status));
        label.setText(showAllLabels ? text : ""); //$NON-NLS-1$
        label.setToolTipText(text);
    }
}
