package vue.exam.core.util;

import com.dorlera.util.Validator;

import java.io.IOException;

/**
 * A command line run as a separate process.
 */
public class Task {

	private final String command;
	private final boolean wait;

	/**
	 * @param command the command line: the program followed by its arguments, separated by spaces.
	 * @param wait true to wait until the process ends.
	 */
	public Task(final String command, final boolean wait) {
		Validator.notNull("command", command);
		this.command = command;
		this.wait = wait;
	}

	/**
	 * Starts the process, and waits for it to end if so constructed.
	 *
	 * @throws IOException If the process cannot be started.
	 * @throws InterruptedException If the wait is interrupted.
	 */
	public void execute() throws IOException, InterruptedException {
		final Process process = new ProcessBuilder(this.command.trim().split("\\s+")).inheritIO().start();
		if (this.wait) {
			process.waitFor();
		}
	}
}
