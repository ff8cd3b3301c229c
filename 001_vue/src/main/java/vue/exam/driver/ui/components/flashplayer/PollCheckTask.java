package vue.exam.driver.ui.components.flashplayer;

import com.obtenex.comjni.ComJniException;

/**
 * Checks, on the control's thread, whether the Flash control has loaded its movie.
 */
final class PollCheckTask implements Runnable {

    /** Ready state of a control whose movie is completely loaded. */
    private static final int READY_STATE_COMPLETE = 4;

    private final StaPollTask poll;

    private final boolean[] ready;

    PollCheckTask(final StaPollTask poll, final boolean[] ready) {
        this.poll = poll;
        this.ready = ready;
    }

    @Override
    public void run() {
        try {
            ready[0] = poll.player.control != null && poll.player.control.getReadyState() == READY_STATE_COMPLETE;
        } catch (ComJniException e) {
            throw new RuntimeException(e);
        }
    }
}
