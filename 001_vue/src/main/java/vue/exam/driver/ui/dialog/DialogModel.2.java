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
    
}
