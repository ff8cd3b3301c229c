package vue.exam.driver.ui.dialog;

import java.awt.Frame;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * A dialog that shows the delivery a message; it is hidden once the candidate
 * chose one of its options.
 */
public class MessageDialog extends AthenaDialog {

    private static final long serialVersionUID = 1L;

    /**
     * @param owner the dialog's owner, may be <code>null</code>
     * @param lookAndFeel the look and feel, <code>null</code> for the default colours and font
     * @param resources the dialog's resources, may be <code>null</code>
     * @param modal whether the dialog is modal
     */
    public MessageDialog(final Frame owner, final LookAndFeelController lookAndFeel,
            final ResourceContainer resources, final boolean modal) {
        super(owner, lookAndFeel, resources, modal);
    }
}
