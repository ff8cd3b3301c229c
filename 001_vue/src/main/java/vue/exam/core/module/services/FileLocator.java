package vue.exam.core.module.services;

import java.io.File;

/**
 * Finds the files that exam content refers to.
 */
public interface FileLocator {
    /**
     * @param name the name of the file, relative to the places searched
     * @param outname the name under which a file held in an archive is extracted,
     *        <code>null</code> for the default
     * @return the file, <code>null</code> if it is not found
     */
    File resolveFile(String name, String outname);

    /**
     * @param name the name of the file
     * @return the contents of the file, <code>null</code> if it is not found
     */
    byte[] loadResource(String name);
}
