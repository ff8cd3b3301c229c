/*
 * Accepts both startup notifications and does nothing with them.
 */
package vue.exam.simulator;

import vue.exam.driver.init.StartupListener;

public final class NoOpStartupListener implements StartupListener
{

	@Override public void startupComplete()
	{
	}

	@Override public void systemReady()
	{
	}

}
