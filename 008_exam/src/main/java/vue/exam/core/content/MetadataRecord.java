package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A set of metadata values, read from an {@link ExamStore}.
 */
public final class MetadataRecord
{
	private final Map<String, Object> values;

	public MetadataRecord(final Map<String, Object> values)
	{
		Validator.notNull("values", values);
		this.values = Collections.unmodifiableMap(new HashMap<String, Object>(values));
	}

	/**
	 * Gets the value stored under the given name, or null.
	 */
	public Object getValue(final String valueName)
	{
		return values.get(valueName);
	}
}
