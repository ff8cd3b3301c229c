package vue.exam.core.content;

/**
 * Writes the parts of a {@link Streamable} object. Each method returns the encoder so that calls
 * can be chained.
 */
public interface StreamEncoder
{
	/** Writes the class of the streamed object and the version of its stream format. */
	StreamEncoder encodeType(Class<?> type, int version);

	StreamEncoder encodeString(String value);
}
