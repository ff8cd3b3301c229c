/*
 * Reports when a node's NAVIGATION_MODE enum disagrees with its MODE_OF_NAVIGATION text.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks the deprecated navigation mode of a node, which may not contradict the mode of navigation.
 */
public final class NavigationModeValidator extends BaseNodeValidator
{
	public NavigationModeValidator()
	{
		super(
			AttributeKey.NAVIGATION_MODE);
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		final NavigationMode mode = node.getLocalAttribute(AttributeKey.NAVIGATION_MODE);
		final String text = node.getLocalAttribute(AttributeKey.MODE_OF_NAVIGATION);
		// Compares the enum's name with the trimmed text, ignoring case, so LINEAR with " linear "
		// passes and LINEAR with "nonlinear" gives a fault; if either is not set locally, nothing
		// is checked.
		if (mode != null && text != null && !mode.name().equalsIgnoreCase(text.trim()))
		{
			faults.add(fault(node, "has the navigation mode " + mode + " and the mode of navigation '" + text + "'"));
		}
		return toArray(faults);
	}
}
