package vue.exam.driver.ui.dialog;

import java.awt.Color;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * Draws a frame around the content of the dialogs another factory makes, as
 * undecorated dialogs have no window border of their own.
 */
public class FramedDialogFactory extends WrappingDialogFactory {

    /**
     * @param factory the factory making the dialogs
     */
    public FramedDialogFactory(final DialogFactory factory) {
        super(factory);
    }

    @Override
    void change(final RestorableDialog dialog) {
        final Container content = dialog.getContentPane();
        if (content instanceof JComponent) {
            ((JComponent) content).setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        }
    }
}
