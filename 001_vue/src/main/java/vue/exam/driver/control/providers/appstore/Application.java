package vue.exam.driver.control.providers.appstore;

/**
 * An outside application offered to the candidate.  Applications order as their descriptors.
 *
 */
public interface Application extends Comparable<Application> {
  /** @return the descriptor of the application */
  ApplicationDescriptor getDescriptor();

  /** @return the native handle of the application's window, or 0 while it is not running */
  int getHandle();

  /** Brings the application to the front, starting it when it is not running. */
  void toFront();

  @Override
  default int compareTo(final Application other) {
    return getDescriptor().compareTo(other.getDescriptor());
  }
}
