package com.dorlera.security;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Reads an exchange file through the layer that clears the haze its writer may put on it. How a writer hazes a file is not in
 * this code base, so the bytes pass unchanged.
 */
public class HazeInputStream extends FilterInputStream {

    /**
     * @param in the file's bytes.
     */
    public HazeInputStream(final InputStream in) {
        super(in);
    }
}
