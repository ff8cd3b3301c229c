/*
 * Runnable that releases the player's control and then clears the field, so running it again finds
 * null and does nothing.
 */
package vue.exam.driver.ui.components.flashplayer;

/**
 * Releases the Flash control, on the control's thread.
 */
final class ReleaseAction implements Runnable {

    private final FlashPlayer player;

    ReleaseAction(final FlashPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.control != null) {
            player.control.release();
            player.control = null;
        }
    }
}
