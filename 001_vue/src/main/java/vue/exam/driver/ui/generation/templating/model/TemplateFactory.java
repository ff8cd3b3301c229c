package vue.exam.driver.ui.generation.templating.model;

import vue.exam.core.resource.Message;
import vue.exam.driver.ui.dialog.DialogModel;

/**
 * Makes the models of the message dialogs of a screen layout.
 */
public interface TemplateFactory
{
    /**
     * @param message the message to show
     * @param navTitle the title of the navigation the message belongs to
     * @return the model of a modal message dialog
     */
    DialogModel createModalDialog(Message message, String navTitle);

    /**
     * @param message the message to show
     * @param navTitle the title of the navigation the message belongs to
     * @return the model of a message dialog
     */
    DialogModel createDialog(Message message, String navTitle);
}
