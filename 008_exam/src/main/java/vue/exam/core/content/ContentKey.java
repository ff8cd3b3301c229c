package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.NoSuchElementException;

/**
 * Identifies a piece of content in an {@link ExamStore} by its node type and name. Two keys are
 * equal when both parts are. The text form, as given by {@link #toString()}, is
 * <code>type:name</code> and can be read back with {@link #ContentKey(String)}.
 */
public final class ContentKey
{
	private final String name;
	private final NodeType type;

	public ContentKey(final NodeType type, final String name)
	{
		Validator.notNull("type", type);
		Validator.notEmpty("name", name);
		this.type = type;
		this.name = name;
	}

	/**
	 * Reads a key from its text form <code>type:name</code>.
	 * @throws IllegalArgumentException if the text has no type part
	 * @throws NoSuchElementException if the type is unknown
	 */
	public ContentKey(final String key)
	{
		Validator.notEmpty("key", key);
		final int separator = key.indexOf(':');
		if (separator <= 0)
		{
			throw new IllegalArgumentException("Not a content key: '" + key + '\'');
		}
		this.type = NodeType.selectorFromString(key.substring(0, separator));
		this.name = key.substring(separator + 1);
		Validator.notEmpty("name", name);
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (!(obj instanceof ContentKey))
		{
			return false;
		}
		final ContentKey other = (ContentKey) obj;
		return type == other.type && name.equals(other.name);
	}

	public String getName()
	{
		return name;
	}

	public NodeType getType()
	{
		return type;
	}

	@Override
	public int hashCode()
	{
		return 31 * type.hashCode() + name.hashCode();
	}

	@Override
	public String toString()
	{
		return type.toString() + ':' + name;
	}
}
