package vue.exam.core.repo;

/**
 * Thrown when a repository file does not exist or cannot be located.
 */
public class RepositoryNotFoundException extends RepositoryException
{
    static final long serialVersionUID = 1L;

    public RepositoryNotFoundException(final String message) {
        super(message);
    }
}
