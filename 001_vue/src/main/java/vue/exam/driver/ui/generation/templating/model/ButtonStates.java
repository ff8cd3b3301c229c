package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vue.exam.driver.ui.dialog.DialogButton;

/**
 * What a dialog template shows: the dialog's title and its option buttons,
 * with the button Enter presses (the default) and the button that answers yes.
 */
public class ButtonStates {

    private final List<DialogButton> buttons = new ArrayList<DialogButton>();

    private String title;

    private String yesButton;

    private String defaultButton;

    /**
     * @param id the id of the button that answers yes
     * @return these states
     */
    public ButtonStates setYesButton(final String id) {
        this.yesButton = id;
        return this;
    }

    /**
     * @param id the id of the button Enter presses
     * @return these states
     */
    public ButtonStates setDefaultButton(final String id) {
        this.defaultButton = id;
        return this;
    }

    /**
     * Adds an option button.
     * @param button the button
     * @param isDefault whether Enter presses it
     */
    public void addButton(final DialogButton button, final boolean isDefault) {
        Validator.notNull("button", button); //$NON-NLS-1$
        buttons.add(button);
        if (isDefault) {
            defaultButton = button.name();
        }
    }

    /**
     * @param title the dialog's title
     */
    public void setTitle(final String title) {
        this.title = title;
    }

    String getTitle() {
        return title;
    }

    String getYesButton() {
        return yesButton;
    }

    String getDefaultButton() {
        return defaultButton;
    }

    List<DialogButton> getButtons() {
        return Collections.unmodifiableList(buttons);
    }
}
