package vue.exam.core.content;

/**
 * An object that writes itself to a {@link StreamEncoder}. Implementations read themselves back
 * with a static <code>unstream(StreamDecoder, int)</code> method.
 */
public interface Streamable
{
	void stream(StreamEncoder encoder);
}
