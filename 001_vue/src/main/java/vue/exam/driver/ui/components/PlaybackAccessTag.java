package vue.exam.driver.ui.components;

/**
 * Marks the package constructor of {@link NavigatorDialogHandler} that other classes of the package use; no instance is ever made.
 */
final class PlaybackAccessTag {

    private PlaybackAccessTag() {
    }
}
