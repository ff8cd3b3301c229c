package vue.exam.driver.ui.dialog.renderer;

import com.dorlera.util.Validator;

import javax.swing.JLabel;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * Shows a flag's icon, with its label as tool tip, in the rows whose value is
 * {@link Boolean#TRUE}, and nothing in the others.
 */
abstract class FlagCellRenderer extends CellRenderer {

    private static final long serialVersionUID = 1L;

    private final ResourceContainer resources;

    private final String resourceName;

    /**
     * @param lookAndFeel the look and feel
     * @param resources the navigator's resources
     * @param resourceName the name of the flag's icon and label in the navigator's resource group
     */
    FlagCellRenderer(final LookAndFeelController lookAndFeel, final ResourceContainer resources,
            final String resourceName) {
        super(lookAndFeel);
        Validator.notNull("resources", resources); //$NON-NLS-1$
        this.resources = resources;
        this.resourceName = resourceName;
    }

    @Override
    public void renderValue(final JLabel label, final Object value) {
        final boolean flagged = Boolean.TRUE.equals(value);
        label.setText(""); //$NON-NLS-1$
        label.setIcon(flagged ? resources.getImageResource(StatusIconCellRenderer.RESOURCE_GROUP, resourceName) : null);
        label.setToolTipText(flagged ? resources.getPropertyResource(StatusIconCellRenderer.RESOURCE_GROUP,
                resourceName) : null);
    }
}
