package vue.exam.driver.ui.dialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import vue.exam.core.ui.OptionSelectedListener;

/**
 * The panel of a dialog template that holds the dialog's option buttons. The
 * buttons register themselves when added; pressing one tells the option
 * listeners which button it was. The window close button tells them
 * <code>null</code>, as closing the window does.
 */
public class OptionDialogPanel extends JPanel implements ActionListener {

    private static final long serialVersionUID = 1L;

    private final EventListenerList listeners = new EventListenerList();

    private final ActionListener closeListener = new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
            fireOptionSelected(null);
        }
    };

    /**
     * @param component a component in a dialog template
     * @return the option panel the component sits in, <code>null</code> if none
     */
    public static OptionDialogPanel findPanelInAncestry(final Component component) {
        return (OptionDialogPanel) SwingUtilities.getAncestorOfClass(OptionDialogPanel.class, component);
    }

    /**
     * @param button an option button of the panel
     */
    public void registerButton(final OptionDialogButton button) {
        button.removeActionListener(this);
        button.addActionListener(this);
    }

    /**
     * Registers the button that Enter presses.
     * @param button an option button of the panel
     */
    public void registerDefaultButton(final OptionDialogButton button) {
        registerButton(button);
        final JRootPane rootPane = SwingUtilities.getRootPane(this);
        if (rootPane != null) {
            rootPane.setDefaultButton(button);
        }
    }

    /**
     * @param button the button that closes the dialog's window
     */
    public void registerWindowCloseButton(final WindowCloseButton button) {
        button.removeActionListener(closeListener);
        button.addActionListener(closeListener);
    }

    /**
     * @param button the button that restores the dialog's window
     */
    public void registerWindowRestoreButton(final WindowRestoreButton button) {
        registerButton(button);
    }

    public void addOptionSelectedListener(final OptionSelectedListener listener) {
        listeners.add(OptionSelectedListener.class, listener);
    }

    public void removeOptionSelectedListener(final OptionSelectedListener listener) {
        listeners.remove(OptionSelectedListener.class, listener);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        fireOptionSelected((JButton) e.getSource());
    }

    /**
     * Tells the option listeners that an option was chosen.
     * @param button the button pressed, <code>null</code> for closing the window
     */
    protected void fireOptionSelected(final JButton button) {
        for (final OptionSelectedListener listener : listeners.getListeners(OptionSelectedListener.class)) {
            listener.optionSelected(button);
        }
    }
}
