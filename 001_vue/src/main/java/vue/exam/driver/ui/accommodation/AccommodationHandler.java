package vue.exam.driver.ui.accommodation;

import java.awt.Component;
import java.util.Collection;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.ui.layout.LayoutDriver;

/**
 * Runs the accommodation actions that the enabled accommodation binds to the triggers of page components.
 */
public interface AccommodationHandler
{
	/**
	 * Reads the enabled accommodation from the given resources; called once.
	 *
	 * @param resources the accommodation nodes.
	 */
	void initialize(ContentNode[] resources);

	/**
	 * Listens to the triggers of a component for which an action is bound.
	 *
	 * @param layoutDriver lays out the component's page; tells when it is shown.
	 * @param comp the component.
	 * @param id the component's id.
	 * @param classes the component's class names.
	 */
	void registerComponent(LayoutDriver layoutDriver, Component comp, String id, Collection<String> classes);

	/**
	 * Runs the action bound to the event's trigger and component, if any.
	 *
	 * @param evt the trigger that occurred.
	 */
	void handleEvent(TriggerEvent evt);

	/**
	 * Undoes what the last action started did.
	 */
	void reset();
}
