package com.dorlera.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * String helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Returns whether <code>s</code> is null or has no characters.
     */
    public static boolean isEmpty(final String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Returns whether <code>s</code> is a non-empty run of decimal digits.
     */
    public static boolean isNumeric(final String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns <code>s</code>, or the empty string for null.
     */
    public static String asString(final String s) {
        return s == null ? "" : s;
    }

    /**
     * Splits <code>s</code> at every occurrence of <code>delimiter</code>, keeping empty fields.
     * An empty delimiter yields <code>s</code> as the only field.
     */
    public static String[] fields(final String s, final String delimiter) {
        final List<String> result = new ArrayList<String>();
        if (delimiter.length() == 0) {
            result.add(s);
        } else {
            int start = 0;
            int index;
            while ((index = s.indexOf(delimiter, start)) >= 0) {
                result.add(s.substring(start, index));
                start = index + delimiter.length();
            }
            result.add(s.substring(start));
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Splits <code>s</code> into the non-empty tokens between any of the characters of
     * <code>delimiters</code>.
     */
    public static List<String> toTokens(final String s, final String delimiters) {
        final List<String> result = new ArrayList<String>();
        final StringTokenizer tokenizer = new StringTokenizer(s, delimiters);
        while (tokenizer.hasMoreTokens()) {
            result.add(tokenizer.nextToken());
        }
        return result;
    }

    /**
     * Removes the characters of <code>chars</code> from both ends of <code>s</code>.
     */
    public static String strip(final String s, final String chars) {
        int start = 0;
        int end = s.length();
        while (start < end && chars.indexOf(s.charAt(start)) >= 0) {
            start++;
        }
        while (end > start && chars.indexOf(s.charAt(end - 1)) >= 0) {
            end--;
        }
        return s.substring(start, end);
    }

    /**
     * Removes every whitespace character from <code>s</code>.
     */
    public static String stripWhitespace(final String s) {
        final StringBuilder result = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                result.append(s.charAt(i));
            }
        }
        return result.toString();
    }

    /**
     * Trims <code>s</code> and replaces every run of whitespace inside it with one space.
     */
    public static String normalizeWhitespace(final String s) {
        return s.trim().replaceAll("\\s+", " ");
    }
}
