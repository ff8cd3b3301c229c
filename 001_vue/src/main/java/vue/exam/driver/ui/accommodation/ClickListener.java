/*
 * Turns each mouse click on one component into a click trigger event for an accommodation handler,
 * carrying the component's id and class names that were fixed when the listener was built.
 */
package vue.exam.driver.ui.accommodation;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;

/**
 * Reports the clicks on a registered component (and its parts) as click triggers.
 */
final class ClickListener extends MouseAdapter
{
	private final AccommodationHandler handler;

	private final Component component;

	private final String id;

	private final Collection<String> classes;

	ClickListener(final AccommodationHandler handler, final Component component, final String id, final Collection<String> classes)
	{
		this.handler = handler;
		this.component = component;
		this.id = id;
		this.classes = classes;
	}

	@Override
	public void mouseClicked(final MouseEvent e)
	{
		// A new event is built for every click, and the event copies the class names, so later
		// changes to the collection do not alter events already sent.
		handler.handleEvent(new TriggerEvent(component, Trigger.CLICK, id, classes));
	}
}
