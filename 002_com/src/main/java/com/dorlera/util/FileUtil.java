package com.dorlera.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public final class FileUtil {

    /** Characters that no file name may hold on any of the supported file systems. */
    private static final String UNSAFE_CHARACTERS = "/\\:*?\"<>|";

    private FileUtil() {
    }

    /**
     * Returns whether <code>name</code> can be used as one file name: not empty, not "." or "..",
     * and free of path separators, control characters and characters that file systems reject.
     */
    public static boolean isSafeName(final String name) {
        if (name == null || name.length() == 0 || ".".equals(name) || "..".equals(name)) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            final char c = name.charAt(i);
            if (c < ' ' || UNSAFE_CHARACTERS.indexOf(c) >= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies everything left in <code>in</code> to <code>out</code>. Neither stream is closed.
     */
    public static void transferStream(final InputStream in, final OutputStream out) throws IOException {
        final byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) >= 0) {
            out.write(buffer, 0, count);
        }
    }

    /**
     * Creates <code>directory</code> and its missing parents.
     *
     * @throws IllegalStateException if it does not exist afterwards
     */
    public static void ensureDirectoryExists(final File directory) {
        if (!directory.isDirectory() && !directory.mkdirs() && !directory.isDirectory()) {
            throw new IllegalStateException("Cannot create directory " + directory.getAbsolutePath());
        }
    }

    /**
     * Returns <code>file</code> with its extension (the part of the name after the last dot)
     * replaced by <code>extension</code>, or with <code>extension</code> appended when the name has
     * none.
     */
    public static File substituteExtension(final File file, final String extension) {
        final String name = file.getName();
        final int dot = name.lastIndexOf('.');
        final String base = dot > 0 ? name.substring(0, dot) : name;
        return new File(file.getParentFile(), base + "." + extension);
    }

    /**
     * Creates a new empty file with the given extension in <code>directory</code>.
     *
     * @return the file, or null if it could not be created
     */
    public static File createTemporaryFile(final File directory, final String extension) {
        try {
            return File.createTempFile("tmp", "." + extension, directory);
        } catch (final IOException ex) {
            return null;
        }
    }
}
