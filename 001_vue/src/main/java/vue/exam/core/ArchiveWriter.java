package vue.exam.core;

import java.io.File;

/**
 * Reads and writes encrypted archives. An encrypted archive starts with
 * {@link #MAGIC} and {@link #VERSION}, followed by the cipher text.
 */
public interface ArchiveWriter extends Archiver {
    /** the first eight bytes of an encrypted archive */
    byte[] MAGIC = { 'E', 'N', 'C', 'A', 'R', 'C', 'H', 0 };

    /** the eight bytes after {@link #MAGIC}: the format version */
    byte[] VERSION = { 0, 0, 0, 0, 0, 0, 0, 1 };

    /**
     * Prepares the writer for use.
     */
    void open();

    /**
     * Releases what {@link #open()} took.
     */
    void close();

    /**
     * @param file the file
     * @return whether the file is an encrypted archive
     */
    boolean isEncrypted(File file);

    /**
     * @param file the encrypted archive
     * @param password its password
     * @return the decrypted contents
     */
    byte[] decrypt(File file, String password);
}
