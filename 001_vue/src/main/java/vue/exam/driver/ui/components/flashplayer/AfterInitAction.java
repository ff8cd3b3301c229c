package vue.exam.driver.ui.components.flashplayer;

import java.security.PrivilegedAction;
import java.util.concurrent.ExecutorService;

/**
 * Done once a loaded movie is ready: stops the thread that polled the control.
 */
final class AfterInitAction implements PrivilegedAction<Void> {

    private final FlashPlayer player;

    private final ExecutorService pollExecutor;

    AfterInitAction(final FlashPlayer player, final ExecutorService pollExecutor) {
        this.player = player;
        this.pollExecutor = pollExecutor;
    }

    @Override
    public Void run() {
        pollExecutor.shutdown();
        FlashPlayer.LOG.debug(player.getClass().getSimpleName());
        return null;
    }
}
