package vue.exam.driver.ui.accommodation;

import java.util.concurrent.ThreadFactory;

/**
 * Creates the daemon thread that performs accommodation actions, named after the accommodation manager.
 */
final class NamedThreadFactory implements ThreadFactory
{
	@Override
	public Thread newThread(final Runnable task)
	{
		final Thread thread = new Thread(task, AccommodationManager.class.getSimpleName());
		thread.setDaemon(true);
		return thread;
	}
}
