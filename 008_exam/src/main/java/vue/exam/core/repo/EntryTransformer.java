package vue.exam.core.repo;

/**
 * Decides which entries a repository copy takes over and writes each copied entry.
 */
public interface EntryTransformer
{
    /**
     * Writes the contents of <code>source</code>, transformed, into <code>destination</code>.
     *
     * @param source The open entry being copied.
     * @param destination The open, empty entry of the same id, type and name in the copy.
     */
    void copy(Entry source, Entry destination);

    /**
     * @param source An open entry of the source repository.
     * @return true if <code>source</code> is copied, false if it is left out of the copy.
     */
    boolean isCopied(Entry source);
}
