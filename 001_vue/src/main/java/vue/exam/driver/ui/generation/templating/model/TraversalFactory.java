package vue.exam.driver.ui.generation.templating.model;

import vue.exam.driver.ui.dialog.LatchWindowListener;

/**
 * Keeps the listener of the dialog last made by a {@link ListenerDialogFactory},
 * through which a caller waits for the dialog to be closed.
 */
class TraversalFactory
{
    /** the listener of the dialog last made, <code>null</code> before */
    LatchWindowListener windowListener;
}
