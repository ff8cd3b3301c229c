/*
 * Implements ShutdownListener with empty bodies, so both shutdown notifications are accepted and
 * ignored.
 */
package vue.exam.simulator;

import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.driver.DeliveryResult;
import vue.exam.driver.init.ShutdownListener;

public final class NoOpShutdownListener implements ShutdownListener
{

	@Override public void shutDownCompleted( DeliveryResult result )
	{
	}

	@Override public void shutDownInitiated( DeliveryResult result, ImmutableSystem system )
	{
	}

}
