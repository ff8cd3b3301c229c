/*
 * Adapts ReviewVideoPlayback to the DialogModel contract for a navigator dialog, with an empty
 * title and one ButtonStates model. That model is exposed both directly and wrapped in a new
 * StateTemplateModel. open registers the title with the playback's review settings. Asking for any
 * button, including the default one, dispatches to those settings with the current time. getState
 * returns a NavigatorDialogFactory that yields the playback's existing review dialog.
 */
package vue.exam.driver.ui.components;

import freemarker.template.TemplateModel;

import javax.swing.JDialog;

import vue.exam.driver.ui.controller.windows.WindowController;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogModel;
import vue.exam.driver.ui.generation.TemplateType;
import vue.exam.driver.ui.generation.templating.model.ButtonStates;
import vue.exam.driver.ui.generation.templating.model.StateTemplateModel;

class NavigatorDialogHandler implements DialogModel {

    final ReviewVideoPlayback playback;

    private final ButtonStates          model;

    private static final String         title       = "";
    
    @Override
    public String getTitle()
    {
        return title;
    }

    private NavigatorDialogHandler(ReviewVideoPlayback playback)
    {
        this.playback = playback;
        model = new ButtonStates();

    }

    @Override
    public DialogButton getButton(Long timestamp)
    {
        // The timestamp argument is not used: the current time is sent instead, and the method
        // always returns null.
        playback.reviewSettings.dispatch(this, System.currentTimeMillis(), false);
        return null;
    }

    @Override
    public DialogButton getDefaultButton()
    {
        return getButton(System.currentTimeMillis());
    }

    @Override
    public void open()
    {
        playback.reviewSettings.register(title);
    }

    @Override
    public void close()
    {
    }

    @Override
    public void attachTo(JDialog dialog)
    {}

    @Override
    public TemplateModel getTemplateData()
    {
        return new StateTemplateModel(model);
    }

    @Override
    public ButtonStates getTemplateModel()
    {
        return model;
    }

    @Override
    public TemplateType getTemplateType()
    {
        return TemplateType.NAVIGATOR;
    }

    @Override
    public DialogFactory getState()
    {
        return new NavigatorDialogFactory(this);
    }

    @Override
    public WindowController getController()
    {
        return null;
    }

    @Override
    public boolean isVisible()
    {
        return false;
    }

    NavigatorDialogHandler(ReviewVideoPlayback playback, PlaybackAccessTag tag)
    {
        this(playback);
    }

}
