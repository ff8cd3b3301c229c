package vue.exam.core.content;

import java.util.Locale;

/**
 * Permits the key and rejects a string array value in which a string repeats, ignoring case.
 */
public final class NoDuplicateStringValidator extends DuplicateListEntryValidator
{
	public NoDuplicateStringValidator(final AttributeKey key)
	{
		super(key);
	}

	@Override
	protected Object comparisonKey(final Object value)
	{
		return (value instanceof String) ? ((String) value).toLowerCase(Locale.US) : value;
	}
}
