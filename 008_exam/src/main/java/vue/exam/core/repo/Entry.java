package vue.exam.core.repo;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A piece of content held by a {@link Repository}, identified by a numeric id and by its type
 * and name. An entry is handed out open by the repository and closed by its user.
 */
public abstract class Entry
{
    private final int id;
    private String name;
    private String type;

    /**
     * @param id The id of the entry within its repository.
     */
    protected Entry(final int id) {
        this.id = id;
    }

    /**
     * Closes the entry and every stream opened on it.
     */
    public abstract void close();

    /**
     * @return The id of the entry within its repository.
     */
    public int getID() {
        return this.id;
    }

    /**
     * @return A new stream that reads the contents of the entry.
     */
    public abstract InputStream getInputStream();

    /**
     * @return The length of the contents in bytes.
     */
    public abstract int getLength() throws IllegalStateException;

    /**
     * @return The name of the entry.
     */
    public String getName() {
        return this.name;
    }

    /**
     * @return A stream whose bytes replace the contents of the entry when it is closed.
     */
    public abstract OutputStream getOutputStream();

    /**
     * @return The repository holding the entry.
     */
    public abstract Repository getRepository();

    /**
     * @return The type of the entry.
     */
    public String getType() {
        return this.type;
    }

    /**
     * Reopens a closed entry.
     */
    public abstract void peek();

    /**
     * @return The whole contents of the entry.
     */
    public abstract byte[] readContents();

    protected void setName(final String name) {
        this.name = name;
    }

    protected void setType(final String type) {
        this.type = type;
    }
}
