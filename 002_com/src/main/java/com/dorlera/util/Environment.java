package com.dorlera.util;

/**
 * Facts about the running program.
 */
public final class Environment {

    private Environment() {
    }

    /**
     * Returns the implementation version from the manifest of the archive the program runs from,
     * or null when it does not run from one that names a version.
     */
    public static String getVersion() {
        return Environment.class.getPackage().getImplementationVersion();
    }
}
