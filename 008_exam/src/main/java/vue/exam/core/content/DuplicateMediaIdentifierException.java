package vue.exam.core.content;

/**
 * Thrown when two media resources of an exam carry the same identifier.
 */
public class DuplicateMediaIdentifierException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public DuplicateMediaIdentifierException(final String identifier)
	{
		super("Duplicate media identifier: " + identifier);
	}
}
