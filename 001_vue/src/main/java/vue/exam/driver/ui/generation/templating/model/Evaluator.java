package vue.exam.driver.ui.generation.templating.model;

import vue.exam.core.resource.Message;
import vue.exam.driver.ui.dialog.DialogManager;

/**
 * Model of a message dialog of a screen layout that is not modal: asking for
 * its button shows it and returns at once.
 */
final class Evaluator extends LayoutDialogModel
{
    /**
     * @param dialogFactory the dialog manager
     * @param resizable whether the dialog may be resized
     * @param title the dialog's title
     * @param message the message
     * @param defValue the id of the default button
     * @param yesValue the id of the button that answers yes
     * @param buttonIds the ids of the buttons
     */
    Evaluator(final DialogManager dialogFactory, final boolean resizable, final String title,
              final Message message, final String defValue, final String yesValue, final String... buttonIds)
    {
        super(dialogFactory, resizable, false, title, message, defValue, yesValue, buttonIds);
    }
}
