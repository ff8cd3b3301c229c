package vue.exam.driver.ui.generation.templating.model;

import freemarker.template.SimpleScalar;
import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

import vue.exam.core.resource.Message;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.generation.TemplateType;

/**
 * Model of a message dialog of a screen layout: the message's text under a
 * title, with option buttons. Its template sees the button states and
 * <code>message</code>, the message's text.
 */
class LayoutDialogModel extends ShownDialogModel
{
    private final String title;

    private final Message message;

    /**
     * @param dialogFactory the dialog manager
     * @param resizable whether the dialog may be resized
     * @param modal whether the dialog is modal
     * @param title the dialog's title
     * @param message the message
     * @param defValue the id of the default button
     * @param yesValue the id of the button that answers yes
     * @param buttonIds the ids of the buttons
     */
    LayoutDialogModel(final DialogManager dialogFactory, final boolean resizable, final boolean modal,
                      final String title, final Message message, final String defValue, final String yesValue,
                      final String... buttonIds)
    {
        super(dialogFactory, defValue, resizable, yesValue, modal, buttonIds);

        this.title = title;
        this.message = message;
        setTitle(title);
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public TemplateModel getTemplateData()
    {
        final TemplateHashModel state = (TemplateHashModel) super.getTemplateData();

        return new TemplateHashModel()
        {
            @Override
            public TemplateModel get(final String key) throws TemplateModelException
            {
                return "message".equals(key) ? new SimpleScalar(message.getText()) : state.get(key); //$NON-NLS-1$
            }

            @Override
            public boolean isEmpty()
            {
                return false;
            }
        };
    }

    @Override
    public TemplateType getTemplateType()
    {
        return TemplateType.MESSAGE_DIALOG;
    }
}
