/*
 * Runs a shell child that writes 200000 zero bytes to its output, then a line to its error output,
 * then exits with 3. It checks that execute returns that exit code and that the error line appears
 * on System.out; the timeout turns a hang into a failure.
 */
package vue.exam.testdrive.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ProcessRunnerTest {

    @Test(timeout = 10000)
    public void aChildWritingMuchToItsOutputEndsAndItsErrorOutputIsStillEchoed() throws Exception {
        final ProcessRunner runner = new ProcessRunner();
        runner.setExecutable("sh");
        runner.addArgument("-c");
        runner.addArgument("head -c 200000 /dev/zero; echo finished >&2; exit 3");

        final PrintStream out = System.out;
        final ByteArrayOutputStream echoed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(echoed, true));
        final int exitCode;
        try {
            exitCode = runner.execute();
        } finally {
            // Restored in finally, so later tests print to the real System.out even if execute
            // throws.
            System.setOut(out);
        }

        assertEquals(3, exitCode);
        assertTrue(echoed.toString().contains("finished"));
    }
}
