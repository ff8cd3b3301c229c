/*
 * Checks that each Validator check rejects a bad argument with an IllegalArgumentException whose
 * message names the argument and, for numbers, its value.
 */
package com.dorlera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Collections;

import org.junit.Test;

public class ValidatorTest {

    /**
     * Fails if the check returns normally; an exception of another type is not caught and fails
     * the test as an error.
     */
    private static void assertRejected(final String message, final Runnable check) {
        try {
            check.run();
            fail("accepted: " + message);
        } catch (IllegalArgumentException ex) {
            assertEquals(message, ex.getMessage());
        }
    }

    @Test
    public void failedChecksNameTheArgument() {
        assertRejected("Null: node", () -> Validator.notNull("node", null));
        assertRejected("Empty: types", () -> Validator.notEmpty("types", Collections.emptyList()));
        assertRejected("Empty: name", () -> Validator.notEmpty("name", ""));
        assertRejected("Negative: index = -1", () -> Validator.notNegative("index", -1));
        // The expected value goes in the message prefix and the actual one after the equals sign.
        assertRejected("Not 2: count = 3", () -> Validator.isEqual("count", 2, 3));
    }
}
