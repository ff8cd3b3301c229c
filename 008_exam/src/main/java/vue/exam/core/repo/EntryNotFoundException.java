package vue.exam.core.repo;

/**
 * Thrown when a requested entry, or a search strategy to find one, does not exist.
 */
public class EntryNotFoundException extends RepositoryException
{
    static final long serialVersionUID = 1L;

    public EntryNotFoundException(final String message) {
        super(message);
    }
}
