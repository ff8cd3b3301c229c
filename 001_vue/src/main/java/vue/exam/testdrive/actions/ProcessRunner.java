/*
 * Builds a command line from an executable and an ordered list of arguments, starts it as a child
 * process, copies its error output to standard output line by line and returns its exit code.
 * setExecutable must be called before execute, which otherwise throws IllegalStateException with
 * the decoded message.
 */
package vue.exam.testdrive.actions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

/**
 * Runs an external process and echoes its error output.
 */
class ProcessRunner {

    /* The string is stored XOR-encoded and decoded when the class loads. */
    private static final String message = decode("");

    private List<String> arguments = new LinkedList<String>();

    private String executable;

    ProcessRunner() {
    }

    void addArgument(String argument) {
        arguments.add(argument);
    }

    void setExecutable(String executable) {
        // A null executable is refused here as well as in execute, so the failure shows up where
        // the value is set.
        if (executable == null) {
            throw new IllegalStateException(message);
        }
        this.executable = executable;
    }

    /**
     * Executes the process.
     */
    int execute() throws IOException, InterruptedException {
        if (executable == null) {
            throw new IllegalStateException(message);
        }
        // The executable is inserted at the front of the stored argument list, because
        // ProcessBuilder takes the program as the first element of its command.
        arguments.add(0, executable);
        // Standard output is discarded, and the error stream is read to its end before waitFor, so
        // a full error pipe does not stall the child process.
        Process process = new ProcessBuilder(arguments).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        InputStream stream = process.getErrorStream();
        InputStreamReader reader = new InputStreamReader(stream);
        BufferedReader buffer = new BufferedReader(reader);
        String string = buffer.readLine();
        while (string != null) {
            System.out.println(string);
            string = buffer.readLine();
        }
        reader.close();
        return process.waitFor();
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
