package vue.exam.core.content;

/**
 * Thrown when a streamed object cannot be read back.
 */
public class StreamException extends Exception
{
	private static final long serialVersionUID = 1L;

	public StreamException(final String message)
	{
		super(message);
	}

	public StreamException(final String message, final Throwable cause)
	{
		super(message, cause);
	}
}
