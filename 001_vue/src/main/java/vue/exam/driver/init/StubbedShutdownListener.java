package vue.exam.driver.init;

import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.driver.DeliveryResult;

/**
 * The shutdown listener of a delivery that no outside program waits on: it
 * takes the notices and does nothing with them.
 */
final class StubbedShutdownListener implements ShutdownListener {

    @Override
    public void shutDownInitiated(final DeliveryResult result, final ImmutableSystem system) {
    }

    @Override
    public void shutDownCompleted(final DeliveryResult result) {
    }
}
