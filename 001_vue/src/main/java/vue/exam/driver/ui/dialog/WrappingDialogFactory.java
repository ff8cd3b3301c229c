package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.Container;

import javax.swing.JFrame;

/**
 * Base of the factories that change the dialogs another factory makes.
 */
abstract class WrappingDialogFactory implements DialogFactory {

    private final DialogFactory factory;

    /**
     * @param factory the factory making the dialogs
     */
    WrappingDialogFactory(final DialogFactory factory) {
        Validator.notNull("factory", factory); //$NON-NLS-1$
        this.factory = factory;
    }

    @Override
    public RestorableDialog create(final JFrame root, final Container libraryContainer, final DialogManager manager) {
        final RestorableDialog dialog = factory.create(root, libraryContainer, manager);
        change(dialog);
        return dialog;
    }

    /**
     * @param dialog a dialog the other factory made
     */
    abstract void change(RestorableDialog dialog);
}
