package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import vue.exam.core.ui.OptionSelectedListener;

/**
 * Connects a dialog's model to the option panel of the dialog's template: the
 * model hears which option the candidate chose until the dialog is closed.
 */
final class OptionDialogPresenter {

    final OptionSelectedListener optionListener;

    OptionDialogPresenter(final OptionSelectedListener optionListener) {
        Validator.notNull("optionListener", optionListener); //$NON-NLS-1$
        this.optionListener = optionListener;
    }

    /**
     * Lets the listener hear the options of a dialog's option panel, if the dialog has one.
     * @param dialog the dialog
     */
    void present(final RestorableDialog dialog) {
        final OptionDialogPanel panel = findPanel(dialog.getContentPane());
        if (panel != null) {
            panel.addOptionSelectedListener(optionListener);
            dialog.addWindowListener(new OptionDialogCleanupListener(this, dialog, panel));
        }
    }

    private static OptionDialogPanel findPanel(final java.awt.Component component) {
        if (component instanceof OptionDialogPanel) {
            return (OptionDialogPanel) component;
        }
        if (component instanceof java.awt.Container) {
            for (final java.awt.Component child : ((java.awt.Container) component).getComponents()) {
                final OptionDialogPanel found = findPanel(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
