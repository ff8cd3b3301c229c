package vue.exam.driver.ui.dialog;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Passes the focus a dialog's option panel gains on to its default button. */
final class ButtonFocusListener extends FocusAdapter {

    final OptionDialogButton button;

    ButtonFocusListener(final OptionDialogButton button) {
        this.button = button;
    }

    @Override
    public void focusGained(final FocusEvent e) {
        button.requestFocusInWindow();
    }
}
