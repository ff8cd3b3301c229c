package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.ComponentOrientation;
import java.awt.Container;

import javax.swing.JFrame;

import vue.exam.core.resource.ResourceContainer;

/**
 * Lays the dialogs another factory makes out in the direction of the
 * delivery's language.
 */
public class LocalizedDialogFactory implements DialogFactory {

    private final DialogFactory factory;

    private final boolean leftToRight;

    /**
     * @param resources the resources of the delivery's language
     * @param factory the factory making the dialogs
     * @param leftToRight whether the language is written left to right
     */
    public LocalizedDialogFactory(final ResourceContainer resources, final DialogFactory factory,
            final boolean leftToRight) {
        Validator.notNull("resources", resources); //$NON-NLS-1$
        Validator.notNull("factory", factory); //$NON-NLS-1$
        this.factory = factory;
        this.leftToRight = leftToRight;
    }

    @Override
    public RestorableDialog create(final JFrame root, final Container libraryContainer, final DialogManager manager) {
        final RestorableDialog dialog = factory.create(root, libraryContainer, manager);
        dialog.applyComponentOrientation(leftToRight ? ComponentOrientation.LEFT_TO_RIGHT
                : ComponentOrientation.RIGHT_TO_LEFT);
        return dialog;
    }
}
