package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Draws a frame around the content of the dialogs another factory makes, as
 * undecorated dialogs have no window border of their own.
 */
public class FramedDialogFactory implements DialogFactory {

    private final DialogFactory factory;

    /**
     * @param factory the factory making the dialogs
     */
    public FramedDialogFactory(final DialogFactory factory) {
        Validator.notNull("factory", factory); //$NON-NLS-1$
        this.factory = factory;
    }

    @Override
    public RestorableDialog create(final JFrame root, final Container libraryContainer, final DialogManager manager) {
        final RestorableDialog dialog = factory.create(root, libraryContainer, manager);
        final Container content = dialog.getContentPane();
        if (content instanceof JComponent) {
            ((JComponent) content).setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        }
        return dialog;
    }
}
