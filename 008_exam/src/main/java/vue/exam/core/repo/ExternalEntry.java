package vue.exam.core.repo;

/**
 * An entry that lives in an external repository and is referred to from another repository.
 */
public abstract class ExternalEntry extends Entry
{
    protected ExternalEntry(final int id) {
        super(id);
    }
}
