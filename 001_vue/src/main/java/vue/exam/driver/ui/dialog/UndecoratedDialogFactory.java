package vue.exam.driver.ui.dialog;

import java.awt.Container;

import javax.swing.JFrame;

/**
 * Makes a dialog without the system's window decoration whose content is the
 * rendered template; the template draws its own title bar and buttons.
 */
public class UndecoratedDialogFactory implements DialogFactory {

    private final boolean resizable;

    /**
     * @param resizable whether the candidate may resize the dialog
     */
    public UndecoratedDialogFactory(final boolean resizable) {
        this.resizable = resizable;
    }

    @Override
    public RestorableDialog create(final JFrame root, final Container libraryContainer, final DialogManager manager) {
        final RestorableDialog dialog = new RestorableDialog(root, false);
        dialog.setUndecorated(true);
        dialog.setResizable(resizable);
        dialog.setContentPane(libraryContainer);
        dialog.pack();
        return dialog;
    }
}
