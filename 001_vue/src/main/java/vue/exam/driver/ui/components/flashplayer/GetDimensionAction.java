package vue.exam.driver.ui.components.flashplayer;

import java.awt.Dimension;

/**
 * Reads, on the control's thread, the size at which the Flash control is shown.
 */
final class GetDimensionAction implements Runnable {

    private final FlashPlayer player;

    private final Dimension[] result;

    GetDimensionAction(final FlashPlayer player, final Dimension[] result) {
        this.player = player;
        this.result = result;
    }

    @Override
    public void run() {
        result[0] = player.activeX.getSize();
    }
}
