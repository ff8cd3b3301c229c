package vue.exam.core.content;

import com.dorlera.util.Validator;

/**
 * Permits the key and requires its value, when set, to lie between the two bounds, both
 * inclusive. Numbers are compared by value whatever their class, so an int key may have int
 * bounds and a double key double bounds.
 */
public final class ComparableRangeValidator extends BaseNodeValidator
{
	private final AttributeKey key;
	private final Comparable<?> maxValue;
	private final Comparable<?> minValue;

	public ComparableRangeValidator(final AttributeKey key, final Comparable<?> minValue, final Comparable<?> maxValue)
	{
		super(key);
		Validator.notNull("minValue", minValue);
		Validator.notNull("maxValue", maxValue);
		this.key = key;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public NodeFault[] acceptNode(final ContentNode node)
	{
		Validator.notNull("node", node);
		final Object value = node.getLocalAttribute(key);
		if (value != null && (compare(value, minValue) < 0 || compare(value, maxValue) > 0))
		{
			return new NodeFault[] {new NodeFault(true, "The value " + value + " of the attribute \"" + key
				+ "\" must be greater than or equal to " + minValue + " and less than or equal to " + maxValue + '.')};
		}
		return EMPTY_FAULT_LIST;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	static int compare(final Object value, final Object bound)
	{
		if (value instanceof Number && bound instanceof Number)
		{
			return Double.compare(((Number) value).doubleValue(), ((Number) bound).doubleValue());
		}
		return ((Comparable) value).compareTo(bound);
	}
}
