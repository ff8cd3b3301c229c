package vue.exam.driver.ui.components.flashplayer;

/**
 * Where a Flash player is in its life.
 */
enum InitializationState {
    /** No movie has been loaded yet. */
    NOT_OPEN,
    /** A movie is loaded and its display started. */
    RUNNING,
    /** The player has been released. */
    RELEASED
}
