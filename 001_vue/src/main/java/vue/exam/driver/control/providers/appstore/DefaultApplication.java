package vue.exam.driver.control.providers.appstore;

import com.dorlera.util.Validator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An outside program started from its descriptor's command line the first time it is brought
 * to the front.  A program that is absent cannot be started: bringing it to the front fails.
 *
 */
public final class DefaultApplication implements Application {
  private final DefaultApplicationDescriptor descriptor;
  private Process process;

  /**
   * Constructor.
   *
   * @param descriptor the descriptor, not null
   */
  public DefaultApplication(final DefaultApplicationDescriptor descriptor) {
    Validator.notNull("descriptor", descriptor);
    this.descriptor = descriptor;
  }

  @Override
  public ApplicationDescriptor getDescriptor() {
    return descriptor;
  }

  /** @return the process id of the running program, or 0 while it is not running */
  @Override
  public synchronized int getHandle() {
    return process != null && process.isAlive() ? (int) process.pid() : 0;
  }

  /**
   * Starts the program when it is not running.
   *
   * @throws IllegalStateException if the program is absent or cannot be started
   */
  @Override
  public synchronized void toFront() {
    if (process != null && process.isAlive()) {
      return;
    }
    final File program = descriptor.getApplicationFile();
    if (program == null || !program.isFile()) {
      throw new IllegalStateException(descriptor.getModuleName());
    }
    final List<String> command = new ArrayList<String>();
    command.add(program.getAbsolutePath());
    final String arguments = descriptor.getArguments().trim();
    if (!arguments.isEmpty()) {
      command.addAll(Arrays.asList(arguments.split("\\s+")));
    }
    try {
      process = new ProcessBuilder(command).start();
    } catch (final IOException e) {
      throw new IllegalStateException(descriptor.getModuleName(), e);
    }
  }
}
