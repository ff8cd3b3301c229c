package vue.exam.core.content;

/**
 * Reads back the parts written by a {@link StreamEncoder}.
 */
public interface StreamDecoder
{
	String decodeString() throws StreamException;
}
