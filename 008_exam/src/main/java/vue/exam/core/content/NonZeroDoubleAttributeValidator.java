/*
 * Reports an error when the number set locally under the key is zero.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

/**
 * Permits the key and rejects zero as its numeric value.
 */
public final class NonZeroDoubleAttributeValidator extends BaseNodeValidator
{
	private final AttributeKey key;

	public NonZeroDoubleAttributeValidator(final AttributeKey key)
	{
		super(key);
		this.key = key;
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Number value = node.getLocalAttribute(key);
		// The value is compared as a double, so an Integer 0 and -0.0 both equal 0d and fail,
		// while an unset value passes.
		if (value != null && value.doubleValue() == 0d)
		{
			return new NodeFault[] {new NodeFault(true, "The attribute \"" + key + "\" of '" + node.getName() + "' may not be zero.")};
		}
		return EMPTY_FAULT_LIST;
	}
}
