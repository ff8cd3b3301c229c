package vue.exam.driver.ui.components.flashplayer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import vue.exam.driver.ui.components.legacyexternalitem.flash.requests.InitDisplayRequest;

/**
 * Makes the requests to a Flash player's movie one at a time, in order, on a thread of its own: first the initialization of
 * the display, then the others.
 */
final class RequestDispatcher {

    private final long timeoutMs;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private volatile FlashPlayer player;

    /**
     * @param timeoutMs how long a caller waits for the result of a request.
     */
    RequestDispatcher(final long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * Binds the dispatcher to the player and queues the initialization of its display.
     */
    void submitInitialization(final FlashPlayer flashPlayer, final InitDisplayRequest request) {
        this.player = flashPlayer;
        submit(request);
    }

    /**
     * Queues a request whose result is not awaited.
     */
    void submit(final FlashRequest<?> request) {
        executor.submit(task(request));
    }

    /**
     * Queues a request and waits for its result.
     *
     * @throws Exception if the request fails or does not finish in time.
     */
    Object submitAndWait(final FlashRequest<?> request) throws Exception {
        final Future<Object> result = executor.submit(task(request));
        return result.get(timeoutMs, TimeUnit.MILLISECONDS);
    }

    private Callable<Object> task(final FlashRequest<?> request) {
        return new Callable<Object>() {
            @Override
            public Object call() {
                if (player == null) {
                    throw new IllegalStateException(request.getClass().getName());
                }
                return request.execute(player);
            }
        };
    }

    /**
     * Drops the queued requests and stops the thread.
     */
    void shutdown() {
        executor.shutdownNow();
    }
}
