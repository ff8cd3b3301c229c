/*
 * Wraps another dialog factory: each dialog is built by the wrapped factory and then placed off
 * screen before it is returned.
 */
package vue.exam.driver.ui.generation.templating.model;

import java.awt.Container;

import javax.swing.JFrame;

import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.RestorableDialog;

/**
 * Creates dialogs placed off screen.
 */
class HiddenDialogFactory implements DialogFactory
{
    private final DialogFactory factory;

    private HiddenDialogFactory(final DialogFactory factory)
    {
        super();

        this.factory = factory;
    }

    @Override
    public RestorableDialog create(final JFrame root,
                                   final Container libraryContainer,
                                   final DialogManager manager)
    {
        final RestorableDialog dialog = factory.create(root, libraryContainer, manager);

        // Both coordinates are negative, putting the dialog's top-left corner 3000 pixels left of
        // and above the screen origin.
        dialog.setLocation(-3000, -3000); // move dialog off screen

        return dialog;
    }

    /**
     * The marker argument is never read; it only selects this package-visible constructor, so
     * callers may pass null.
     */
    HiddenDialogFactory(final DialogFactory factory, final AccessMarkerA marker)
    {
        this(factory);
    }
}
