package vue.exam.driver.ui.accommodation;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import vue.exam.core.factory.SecondaryBeanFactory;

/**
 * The actions bound to one trigger: performed in order, each by the bean named after its type.
 */
final class TriggerBinding
{
	private final List<ActionEntry> actions;

	private final SecondaryBeanFactory beanFactory;

	private final Color highlightColor;

	/**
	 * @param actions performed in order.
	 * @param beanFactory creates the beans that perform them.
	 * @param highlightColor handed to the actions.
	 */
	TriggerBinding(final List<ActionEntry> actions, final SecondaryBeanFactory beanFactory, final Color highlightColor)
	{
		this.actions = new ArrayList<ActionEntry>(actions);
		this.beanFactory = beanFactory;
		this.highlightColor = highlightColor;
	}

	/**
	 * @return an action that performs the bound actions in order.
	 */
	AccommodationAction getAction()
	{
		final List<AccommodationAction> performers = new ArrayList<AccommodationAction>(actions.size());
		for(final ActionEntry entry : actions)
		{
			performers.add((AccommodationAction)beanFactory.create(entry.getType()));
		}
		return new AccommodationAction()
		{
			@Override
			public void execute(final ActionContext context)
			{
				context.setHighlightColor(highlightColor);
				for(final AccommodationAction performer : performers)
				{
					performer.execute(context);
				}
			}

			@Override
			public void reset()
			{
				for(final AccommodationAction performer : performers)
				{
					performer.reset();
				}
			}
		};
	}
}
