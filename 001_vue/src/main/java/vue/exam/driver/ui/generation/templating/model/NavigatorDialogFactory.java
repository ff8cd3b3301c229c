/*
 * Builds the modal NavigatorDialog described by a NavigatorDialogModel, centres it over the root
 * frame, and registers a listener that reports a selected option back to the dialog manager.
 */
package vue.exam.driver.ui.generation.templating.model;

import java.awt.Container;

import javax.swing.JFrame;

import vue.exam.core.ui.UiHelper;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.NavigatorDialog;
import vue.exam.driver.ui.dialog.RestorableDialog;

class NavigatorDialogFactory implements DialogFactory
{
    final NavigatorDialogModel model;

    private NavigatorDialogFactory(final NavigatorDialogModel model)
    {
        super();

        this.model = model;
    }

    @Override
    public RestorableDialog create(final JFrame root, final Container libraryContainer, final DialogManager manager)
    {
        // Every constructor argument comes from the model's package-visible final fields, which
        // are all set by the model's constructor.
        final NavigatorDialog dialog = new NavigatorDialog(root, model.sequencer, model.controller, model.lookAndFeel,
            model.resources, model.stateMachine, model.leftToRight);
        dialog.setModal(true);

        UiHelper.centerOver(root, dialog);

        // The model's title becomes the key the listener dispatches; the null marker only selects
        // the package-visible constructor.
        dialog.addOptionListener(new NavigatorOptionListener(dialog, manager, model.getTitle(), null));

        return dialog;
    }

    NavigatorDialogFactory(final NavigatorDialogModel model, final AccessMarkerD marker)
    {
        this(model);
    }

}
