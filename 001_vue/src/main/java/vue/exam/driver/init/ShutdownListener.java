package vue.exam.driver.init;

import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.driver.DeliveryResult;

/**
 * Learns when the delivery begins to shut down and when it has shut down.
 */
public interface ShutdownListener {

    /**
     * @param result how the delivery ended
     * @param system the delivery system that shuts down
     */
    void shutDownInitiated(DeliveryResult result, ImmutableSystem system);

    /**
     * @param result how the delivery ended
     */
    void shutDownCompleted(DeliveryResult result);
}
