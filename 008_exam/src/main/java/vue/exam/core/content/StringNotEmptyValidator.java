/*
 * Rejects a node whose own value for one key is the empty string, returning a single fault built
 * directly rather than through the base class's fault helper.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

/**
 * Permits the key and rejects an empty string as its value.
 */
public final class StringNotEmptyValidator extends BaseNodeValidator
{
	private final AttributeKey key;

	public StringNotEmptyValidator(final AttributeKey key)
	{
		super(key);
		this.key = key;
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final String value = node.getLocalAttribute(key);
		// Only length zero fails, so a value made of spaces passes, and a value that comes only
		// from the key's default is not checked.
		if (value != null && value.length() == 0)
		{
			return new NodeFault[] {new NodeFault(true, "The attribute \"" + key + "\" of '" + node.getName() + "' may not be empty.")};
		}
		return EMPTY_FAULT_LIST;
	}
}
