/*
 * Window listener that, when the dialog opens, applies right-to-left orientation to the content
 * pane and the dialog's component tree, then validates it.
 */
package vue.exam.driver.ui.dialog;

import java.awt.ComponentOrientation;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Once the dialog is opened, switches its components to the {@code RIGHT_TO_LEFT} orientation. */
class RightToLeftOrienter extends WindowAdapter
{
    final DialogShower shower;

    @Override
    public void windowOpened(WindowEvent windowevent)
    {
        DialogShower.getDialog(shower).getContentPane().applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        DialogShower.getDialog(shower).applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // validate lays the container out again so components take the new order.
        DialogShower.getDialog(shower).validate();
    }

    RightToLeftOrienter(DialogShower dialogshower)
    {
        super();
        shower = dialogshower;
    }
}
