/*
 * Checks two pairs of StringUtil helpers: splitting that keeps or drops empty entries, and
 * whitespace that is collapsed or removed.
 */
package com.dorlera.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void fieldsKeepEmptyEntriesWhereTokensDropThem() {
        assertArrayEquals(new String[] {"a", "", "b"}, StringUtil.fields("a,,b", ","));
        assertEquals(Arrays.asList("a", "b"), StringUtil.toTokens("a,,b", ","));
    }

    @Test
    public void whitespaceIsNormalizedOrRemoved() {
        // Runs of spaces, tabs and newlines become one space, and the ends are trimmed.
        assertEquals("a b c", StringUtil.normalizeWhitespace("  a \t b\n c "));
        assertEquals("abc", StringUtil.stripWhitespace("  a \t b\n c "));
    }
}
