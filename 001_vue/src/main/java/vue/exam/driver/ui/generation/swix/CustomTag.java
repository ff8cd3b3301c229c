package vue.exam.driver.ui.generation.swix;

import vue.exam.driver.ui.dialog.DialogResizerLabel;
import vue.exam.driver.ui.dialog.OptionDialogButton;
import vue.exam.driver.ui.dialog.OptionDialogPanel;
import vue.exam.driver.ui.dialog.WindowCloseButton;
import vue.exam.driver.ui.dialog.WindowMaximizeButton;
import vue.exam.driver.ui.dialog.WindowMinimizeButton;
import vue.exam.driver.ui.dialog.WindowPinButton;
import vue.exam.driver.ui.dialog.WindowRestoreButton;

/**
 * The tags the dialog templates use for the delivery's own dialog widgets, besides
 * SwiXml's standard ones. A tag is the constant's name in lower case without underscores.
 */
enum CustomTag {
    OPTION_PANEL(OptionDialogPanel.class),
    OPTION_BUTTON(OptionDialogButton.class),
    CLOSE_BUTTON(WindowCloseButton.class),
    RESTORE_BUTTON(WindowRestoreButton.class),
    MAXIMIZE_BUTTON(WindowMaximizeButton.class),
    MINIMIZE_BUTTON(WindowMinimizeButton.class),
    PIN_BUTTON(WindowPinButton.class),
    RESIZER(DialogResizerLabel.class);

    private final Class<?> targetClass;

    private CustomTag(final Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    /**
     * @return the tag
     */
    String getTagName() {
        return name().replace("_", "").toLowerCase(); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * @return the class of the widget the tag makes
     */
    Class<?> getTargetClass() {
        return targetClass;
    }
}
