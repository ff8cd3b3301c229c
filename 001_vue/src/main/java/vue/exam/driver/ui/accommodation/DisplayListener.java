package vue.exam.driver.ui.accommodation;

import java.awt.Component;
import java.util.Collection;

/**
 * Reports the display of a registered component, when its page is laid out, as a display trigger.
 */
final class DisplayListener implements LayoutListener
{
	private final AccommodationHandler handler;

	private final Component component;

	private final String id;

	private final Collection<String> classes;

	DisplayListener(final AccommodationHandler handler, final Component component, final String id, final Collection<String> classes)
	{
		this.handler = handler;
		this.component = component;
		this.id = id;
		this.classes = classes;
	}

	@Override
	public void layoutComplete()
	{
		handler.handleEvent(new TriggerEvent(component, Trigger.DISPLAY, id, classes));
	}
}
