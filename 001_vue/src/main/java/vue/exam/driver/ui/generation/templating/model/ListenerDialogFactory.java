/*
 * Wraps a dialog factory so each created dialog gets a fresh LatchWindowListener, which is also
 * stored on a shared TraversalFactory and can be reached through that object.
 */
package vue.exam.driver.ui.generation.templating.model;

import java.awt.Container;

import javax.swing.JFrame;

import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.LatchWindowListener;
import vue.exam.driver.ui.dialog.RestorableDialog;

/**
 * Decorates dialog factory with a latch window listener
 */
class ListenerDialogFactory implements DialogFactory
{
    private final DialogFactory factory;

    /**
     * Shared with callers; create writes its windowListener field.
     */
    final TraversalFactory traversal;

    private ListenerDialogFactory(final TraversalFactory traversal,
                                  final DialogFactory factory)
    {
        super();

        this.traversal = traversal;
        this.factory = factory;
    }

    @Override
    public RestorableDialog create(final JFrame root, final Container libraryContainer, final DialogManager manager)
    {
        final RestorableDialog dialog = factory.create(root, libraryContainer, manager);

        // The field is overwritten on every call, so after several dialogs have been created the
        // TraversalFactory holds only the listener of the most recent one.
        traversal.windowListener = new LatchWindowListener();
        dialog.addWindowListener(traversal.windowListener);

        return dialog;
    }

    ListenerDialogFactory(final TraversalFactory traversal, final DialogFactory factory, final AccessMarkerC marker)
    {
        this(traversal, factory);
    }
}
