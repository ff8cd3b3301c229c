package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.Container;

import javax.swing.JFrame;

/**
 * Places the dialogs another factory makes outside the screen: the dialog
 * works (e.g. drives a media player) without being seen.
 */
public class OffscreenDialogFactory implements DialogFactory {

    /** a position no screen shows */
    private static final int OFFSCREEN = -3000;

    private final DialogFactory factory;

    /**
     * @param factory the factory making the dialogs
     */
    public OffscreenDialogFactory(final DialogFactory factory) {
        Validator.notNull("factory", factory); //$NON-NLS-1$
        this.factory = factory;
    }

    @Override
    public RestorableDialog create(final JFrame root, final Container libraryContainer, final DialogManager manager) {
        final RestorableDialog dialog = factory.create(root, libraryContainer, manager);
        dialog.setLocation(OFFSCREEN, OFFSCREEN);
        return dialog;
    }
}
