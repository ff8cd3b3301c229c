package vue.exam.core.content;

/**
 * Thrown when an {@link ExamStore} cannot complete an operation.
 */
public class ExamStoreException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ExamStoreException(final String message)
	{
		super(message);
	}

	public ExamStoreException(final String message, final Throwable cause)
	{
		super(message, cause);
	}
}
