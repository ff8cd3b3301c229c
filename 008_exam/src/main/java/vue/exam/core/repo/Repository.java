package vue.exam.core.repo;

import java.io.File;

/**
 * A file holding entries of content, each found by its id or by its type and name. A repository
 * object is either unopened or open on one file, read-only or writable; changes reach the file
 * when the repository is closed.
 */
public interface Repository
{
    /**
     * Adds an entry under a generated name.
     *
     * @param type The type of the entry.
     * @return The new, open entry.
     */
    Entry addAnonymousEntry(String type);

    /**
     * @param type The type of the entry.
     * @param name The name of the entry, unique within the type.
     * @return The new, open entry.
     * @throws AlreadyExistsException If the type and name are taken.
     */
    Entry addEntry(String type, String name);

    /**
     * Adds a reference to an entry of an external repository.
     */
    ExternalEntry addExternalEntry(String fileName, String type, String name);

    /**
     * Mounts the repository file <code>fileName</code> as an external repository.
     */
    ExternalRepository addExternalRepository(String fileName);

    /**
     * @param file The file to probe.
     * @return true if this kind of repository can open <code>file</code>.
     */
    boolean canRead(File file);

    /**
     * Writes the changes of a writable repository and returns it to the unopened state.
     */
    void close();

    boolean containsEntry(int id);

    boolean containsEntry(String type, String name);

    boolean containsExternalEntry(String fileName, String type, String name);

    /**
     * Copies the entries of <code>source</code> into this empty repository.
     *
     * @param source An open repository.
     * @param transformer Selects and writes the copied entries; null copies all verbatim.
     */
    void copy(Repository source, EntryTransformer transformer);

    /**
     * Creates a new, empty, writable repository in <code>file</code>, replacing any existing file.
     */
    void create(File file);

    /**
     * @return The id of the entry, or 0 if there is none.
     */
    int getEntryID(String type, String name);

    /**
     * @return The file of the open repository.
     */
    File getPath();

    /**
     * @return The strategy used to locate resources of <code>type</code>, or null.
     */
    SearchStrategy getSearchStrategy(ResourceType type);

    boolean isEncrypted();

    boolean isOpen();

    boolean isWritable();

    int[] listEntryIDs(String type);

    String[] listEntryNames(String type);

    ExternalRepository[] listExternalRepositories();

    ExternalResource[] listExternalResources(ResourceType type);

    /**
     * @return The types of the entries held, each once.
     */
    String[] listTypes();

    /**
     * Opens an existing repository file.
     *
     * @param file The repository file.
     * @param writable true to allow changes.
     */
    void open(File file, boolean writable);

    /**
     * @throws EntryNotFoundException If there is no such entry.
     */
    Entry openEntry(int id);

    /**
     * @throws EntryNotFoundException If there is no such entry.
     */
    Entry openEntry(String type, String name);

    /**
     * Checks the repository, and with <code>recursively</code> its external repositories too.
     */
    void validate(boolean recursively);
}
