package vue.exam.driver.ui.accommodation;

/**
 * Performs an accommodation action, set off by a trigger, off the event thread.
 */
final class TriggerTask implements Runnable
{
	private final AccommodationAction action;

	private final ActionContext context;

	TriggerTask(final AccommodationAction action, final TriggerEvent event, final ActionContext context)
	{
		this.action = action;
		this.context = context;
	}

	@Override
	public void run()
	{
		action.execute(context);
	}
}
