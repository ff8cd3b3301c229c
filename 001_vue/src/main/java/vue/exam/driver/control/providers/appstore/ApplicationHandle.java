package vue.exam.driver.control.providers.appstore;

/**
 * A window of an outside application watched by the native window monitor.
 *
 */
public interface ApplicationHandle {
  /** @return the native handle of the window */
  int getHandle();

  /**
   * Sets the title shown for the window.
   *
   * @param title the title
   */
  void setCustomTitle(String title);

  /** Closes the window. */
  void close();

  /** Same as {@link #getHandle()}. */
  default int getWindowId() {
    return getHandle();
  }

  /**
   * The window's title changed.
   *
   * @param title the new title
   */
  default void onTitleChanged(final String title) {
    setCustomTitle(title);
  }

  /** The window was closed by its application. */
  default void onWindowClosed() {
    close();
  }
}
