/*
 * Tests how the driver's command-line arguments are parsed. Options take the form -name:value and
 * match regardless of case, and one positional argument names the exam file. Refused arguments
 * raise IllegalArgumentException, and its message ends with the usage syntax.
 */
package vue.exam.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;

public class DriverArgumentsTest {

    /**
     * Returns the message of the exception the constructor throws, and fails the test if the
     * arguments are accepted.
     */
    private static String refusal(final String... args) {
        try {
            new DriverArguments(args);
        } catch (final IllegalArgumentException ex) {
            return ex.getMessage();
        }
        fail("accepted");
        return null;
    }

    @Test
    public void readsTheLaunchersOptionsAndFindsTheAssessment() {
        final DriverArguments arguments = new DriverArguments(new String[] {
            "-Source:a.src", "-result:out/r.res", "-state:", "-name:demo", "exam.zip" });
        assertEquals(new File("exam.zip"), arguments.getExamFile());
        assertEquals(new File("out/r.res"), arguments.getFile("-RESULT"));
        // An option given with an empty value yields null, not a file with an empty path.
        assertEquals(null, arguments.getFile("-state"));
        assertEquals("[a.src]", arguments.getSourceFiles().toString());
        assertEquals("demo", arguments.findAssessment(new String[] { "other", "demo" }));
        // Without -name, the only assessment on offer is chosen.
        assertEquals("only", new DriverArguments(new String[] { "-result:r", "x" }).findAssessment(new String[] { "only" }));
        try {
            arguments.findAssessment(new String[] { "other" });
            fail();
        } catch (final IllegalArgumentException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("'demo'"));
        }
    }

    @Test
    public void refusesRepeatedOptionsAndArgumentsWithTheSyntax() {
        final String syntax = refusal("x");
        assertTrue(syntax, syntax.contains("-result:file"));
        // An option repeated in a different case still counts as repeated and is named just before
        // the syntax.
        assertTrue(refusal("-result:a", "-RESULT:b", "x").endsWith("-RESULT" + syntax));
        // A repeated positional argument is named the same way.
        assertTrue(refusal("-result:a", "x", "x").endsWith("x" + syntax));
        // Two different positional arguments give only the syntax, with no name before it.
        assertEquals(syntax, refusal("-result:a", "x", "y"));
    }
}
