package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Checks the default, minimum and maximum values of a variable node, which are given as text,
 * against the variable's type: each must read as a value of the type, and for ordered types the
 * default must lie between the minimum and the maximum.
 */
abstract class VariableTypeValidator
{
	/**
	 * Reads the text as a value of the type.
	 * @throws IllegalArgumentException if the text is not such a value
	 */
	protected abstract Comparable<?> parse(String text);

	/** The name of the type, for messages. */
	protected abstract String getTypeName();

	@SuppressWarnings({"unchecked", "rawtypes"})
	Collection<NodeFault> performValidation(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Collection<NodeFault> faults = new ArrayList<NodeFault>();
		final Comparable defaultValue = read(node, AttributeKey.VARIABLE_DEFAULT_VALUE, faults);
		final Comparable min = read(node, AttributeKey.VARIABLE_MIN_VALUE, faults);
		final Comparable max = read(node, AttributeKey.VARIABLE_MAX_VALUE, faults);
		if (min != null && max != null && min.compareTo(max) > 0)
		{
			faults.add(new NodeFault(true, "The minimum value " + min + " of the variable '" + node.getAttribute(AttributeKey.VARIABLE_NAME)
				+ "' is greater than its maximum value " + max + '.'));
		}
		else if (defaultValue != null && ((min != null && defaultValue.compareTo(min) < 0) || (max != null && defaultValue.compareTo(max) > 0)))
		{
			faults.add(new NodeFault(true, "The default value " + defaultValue + " of the variable '" + node.getAttribute(AttributeKey.VARIABLE_NAME)
				+ "' is outside its range."));
		}
		return faults;
	}

	private Comparable<?> read(final ContentNode node, final AttributeKey key, final Collection<NodeFault> faults)
	{
		final String text = node.getAttribute(key);
		if (text == null)
		{
			return null;
		}
		try
		{
			return parse(text.trim());
		}
		catch (final IllegalArgumentException ex)
		{
			faults.add(new NodeFault(true, "The " + key.getLabel() + " '" + text + "' of the variable '"
				+ node.getAttribute(AttributeKey.VARIABLE_NAME) + "' is not " + getTypeName() + '.'));
			return null;
		}
	}
}
