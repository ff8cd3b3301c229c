package vue.exam.core.repo;

/**
 * Unchecked failure of a repository operation, such as reading or writing the repository file.
 */
public class RepositoryException extends RuntimeException
{
    static final long serialVersionUID = 1L;

    public RepositoryException(final String message) {
        super(message);
    }

    public RepositoryException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public RepositoryException(final Throwable cause) {
        super(cause);
    }
}
