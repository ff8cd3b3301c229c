package vue.exam.core.repo;

/**
 * Thrown when an entry is added under a type and name that the repository already holds.
 */
public class AlreadyExistsException extends RepositoryException
{
    static final long serialVersionUID = 1L;

    public AlreadyExistsException(final String message) {
        super(message);
    }
}
