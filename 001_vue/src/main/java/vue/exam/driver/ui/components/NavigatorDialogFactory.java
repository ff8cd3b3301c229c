/*
 * Supplies the review dialog already held by the handler's playback. Every call returns that same
 * instance, and the frame, owner and manager arguments are not used.
 */
package vue.exam.driver.ui.components;

import java.awt.Container;

import javax.swing.JFrame;

import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.RestorableDialog;

class NavigatorDialogFactory implements DialogFactory {

    final NavigatorDialogHandler handler;

    NavigatorDialogFactory( NavigatorDialogHandler handler )
    {
        this.handler = handler;
    }

    @Override
    public RestorableDialog create(JFrame frame, Container owner, DialogManager manager)
    {
        return handler.playback.reviewDialog;
    }

}
