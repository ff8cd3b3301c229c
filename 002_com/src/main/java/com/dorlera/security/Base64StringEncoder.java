package com.dorlera.security;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/**
 * Encodes text as Base64.
 */
public final class Base64StringEncoder {

    private Base64StringEncoder() {
    }

    /**
     * @param text the text encoded.
     * @param charset in which the text is turned into bytes.
     * @param chunked whether the result is broken into lines of 76 characters.
     * @return the Base64 of the text's bytes.
     * @throws UnsupportedEncodingException for an unknown charset.
     */
    public static String toBase64(final String text, final String charset, final boolean chunked) throws UnsupportedEncodingException {
        final byte[] bytes = text.getBytes(charset);
        return chunked ? Base64.getMimeEncoder().encodeToString(bytes) : Base64.getEncoder().encodeToString(bytes);
    }
}
