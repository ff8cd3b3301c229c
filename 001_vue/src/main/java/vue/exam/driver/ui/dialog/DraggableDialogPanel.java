package vue.exam.driver.ui.dialog;

import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JDialog;
import javax.swing.JPanel;

import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * A subclass of JPanel used as the root panel in dialogs that allows dragging
 * of the panel to manually relocate the dialog. Also switches between the
 * focused and unfocused backgrounds of the look and feel when the dialog
 * gains or loses focus.
 */
public final class DraggableDialogPanel
        extends JPanel
        implements WindowFocusListener {
    final LookAndFeelController lookAndFeelController;

    static final long serialVersionUID = -3067025584169967569L;

    /**
     * Instantiates a new DraggableDialogPanel.
     *
     * @param lookAndFeelController used to adjust look/feel
     */
    public DraggableDialogPanel(
            final LookAndFeelController lookAndFeelController) {
        this.lookAndFeelController = lookAndFeelController;
    }

    /* (non-Javadoc)
     * @see java.awt.Container#addNotify()
     */
    @Override
    public void addNotify() {
        super.addNotify();

        JDialog dialog = DialogLocator.findDialog(this);

        DialogDragListener listener = new DialogDragListener(this, dialog);

        addMouseListener(listener);
        addMouseMotionListener(listener);

        ((Dialog)(getTopLevelAncestor())).addWindowFocusListener(this);

        dialog.addWindowListener(
            new DraggableDialogCleanupListener(this, dialog, listener));
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowFocusListener#windowGainedFocus(
     *   java.awt.event.WindowEvent)
     */
    @Override
    public void windowGainedFocus(final WindowEvent e) {
        setBackground(lookAndFeelController.getFocusedBackgroundColor());
        setOpaque(false);
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowFocusListener#windowLostFocus(
     *   java.awt.event.WindowEvent)
     */
    @Override
    public void windowLostFocus(final WindowEvent e) {
        setBackground(lookAndFeelController.getUnfocusedBackgroundColor());
        setOpaque(true);
    }
}
