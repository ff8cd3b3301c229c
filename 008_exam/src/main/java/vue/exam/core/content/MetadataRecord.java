package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A named set of metadata values of one {@link MetadataType}, read from or written to an
 * {@link ExamStore}.
 */
public final class MetadataRecord
{
	private final String name;
	private final MetadataType type;
	private final Map<String, Object> values;

	public MetadataRecord(final MetadataType type, final String name, final Map<String, Object> values)
	{
		Validator.notNull("type", type);
		Validator.notEmpty("name", name);
		Validator.notNull("values", values);
		this.type = type;
		this.name = name;
		this.values = Collections.unmodifiableMap(new HashMap<String, Object>(values));
	}

	public String getName()
	{
		return name;
	}

	public MetadataType getType()
	{
		return type;
	}

	/**
	 * Gets the value stored under the given name, or null.
	 */
	public Object getValue(final String valueName)
	{
		return values.get(valueName);
	}
}
