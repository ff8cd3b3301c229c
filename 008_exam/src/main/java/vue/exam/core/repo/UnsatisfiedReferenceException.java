package vue.exam.core.repo;

/**
 * Thrown when content refers to an entry that the repository cannot supply.
 */
public class UnsatisfiedReferenceException extends RepositoryException
{
    static final long serialVersionUID = 1L;

    public UnsatisfiedReferenceException(final String message) {
        super(message);
    }
}
