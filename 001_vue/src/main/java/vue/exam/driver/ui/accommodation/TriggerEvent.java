package vue.exam.driver.ui.accommodation;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;

/**
 * Tells that a trigger occurred on a registered component.
 */
public class TriggerEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private final Trigger trigger;

	private final String id;

	private final Collection<String> classes;

	/**
	 * @param component on which the trigger occurred.
	 * @param trigger that occurred.
	 * @param id of the component.
	 * @param classes class names of the component.
	 */
	public TriggerEvent(final Component component, final Trigger trigger, final String id,
		final Collection<String> classes)
	{
		super(component);
		this.trigger = trigger;
		this.id = id;
		this.classes = new ArrayList<String>(classes);
	}

	public Trigger getTrigger()
	{
		return trigger;
	}

	public String getId()
	{
		return id;
	}

	public Iterable<String> getClasses()
	{
		return classes;
	}
}
