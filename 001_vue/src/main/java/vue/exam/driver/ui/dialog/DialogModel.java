/*
 * Declares what the dialog code asks of a dialog's model: its title, template data and type,
 * controller, buttons, visibility and state, plus open, close and attachTo for binding it to a
 * JDialog. A small StateFlag holder nested in the interface pairs a DialogState with a boolean.
 */
package vue.exam.driver.ui.dialog;

import freemarker.template.TemplateModel;

import javax.swing.JDialog;

import vue.exam.driver.ui.controller.windows.WindowController;
import vue.exam.driver.ui.generation.TemplateType;
import vue.exam.driver.ui.generation.templating.model.ButtonStates;

public interface DialogModel {

    public String getTitle();

    public TemplateModel getTemplateData();

    public TemplateType getTemplateType();

    public WindowController getController();

    public DialogButton getDefaultButton();

    public DialogButton getButton(final Long id);

    public boolean isVisible();

    public void open();

    public void attachTo(JDialog dialog);

    public DialogFactory getState();

    public ButtonStates getTemplateModel();

    public void close();

/**
 * Pairs a dialog state with a flag.
 */
class StateFlag
{
    /** State of the dialog in question. */
    private DialogState state;

    /** A flag associated with above parameter, {@code state}. */
    private boolean flag;

    StateFlag(final DialogState state, final boolean flag)
    {
        this.state = state;
        this.flag = flag;
    }

    /**
     * The accessors are static and take the holder as an argument; passing a null model throws
     * NullPointerException.
     */
    static DialogState getState(final StateFlag model)
    {
        return model.state;
    }

    static boolean getFlag(final StateFlag model)
    {
        return model.flag;
    }
}
}
