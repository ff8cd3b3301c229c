/*
 * Records that an error happened, prints it to standard error and logs it; when a Driver has been
 * set, it also stops delivery with EXCEPTION_OCCURRED.
 */
package vue.exam.simulator;

import vue.exam.driver.DeliveryResult;
import vue.exam.driver.Driver;
import vue.exam.driver.ErrorReporter;

public final class SimulatorErrorHandler implements ErrorReporter
{
	/**
	 * Once true, it stays true; nothing resets it.
	 */
	private boolean failed;
	private Driver listener;

	@Override public void handleException( Throwable ex )
	{
		failed = true;
		System.err.println( ex );
		SimulatorDeliveryInitializer.logger.error( ex );
		if( listener != null )
		{
			listener.stop( DeliveryResult.EXCEPTION_OCCURRED );
		}
	}

	@Override public boolean hasFailed()
	{
		return failed;
	}

	public void setListener( Driver simulatorResultListener )
	{
		listener = simulatorResultListener;
	}
}
