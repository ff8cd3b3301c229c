package vue.exam.driver.control.providers.appstore;

/**
 * Polls the native windows watched by the window monitor while it is listening.
 *
 */
final class WindowPollingTask implements Runnable {
  /** The pause between two polls, in milliseconds. */
  private static final long INTERVAL = 250;

  @Override
  public void run() {
    while (NativeWindowMonitor.listening.get()) {
      NativeWindowMonitor.poll_windows();
      try {
        Thread.sleep(INTERVAL);
      } catch (final InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }
}
