/*
 * Resolves names against a single directory: resolveFile joins the name to the directory and
 * returns that file only when it exists as a regular file, and loadResource reads the whole file
 * found through resolveFile, giving null when there is none.
 */
package vue.exam.core.module.services;

import com.dorlera.util.Validator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Finds files in one directory.
 */
public class DirectoryFileLocator implements FileLocator {
    /** the directory searched */
    private final File directory;

    /**
     * @param directory the directory searched
     */
    public DirectoryFileLocator(File directory) {
        Validator.notNull("directory", directory); //$NON-NLS-1$
        this.directory = directory;
    }

    @Override
    public File resolveFile(String name, String outname) {
        File file = new File(directory, name);
        // The outname is not used here; a directory or missing path gives null.
        return file.isFile() ? file : null;
    }

    @Override
    public byte[] loadResource(String name) {
        File file = resolveFile(name, null);
        if (file == null) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException ex) {
            // A read failure becomes an unchecked exception, so null from this method means only
            // that no file was found.
            throw new IllegalStateException("Cannot read " + file, ex); //$NON-NLS-1$
        }
    }
}
