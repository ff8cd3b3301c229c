package vue.exam.driver.ui.dialog;

/** Shows the hand cursor while the mouse is above the restore button. */
final class RestoreButtonMouseListener extends HoverCursorListener {

    RestoreButtonMouseListener(final WindowRestoreButton button) {
        super(button);
    }
}
