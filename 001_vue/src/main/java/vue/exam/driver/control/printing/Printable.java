package vue.exam.driver.control.printing;

/**
 * A component that can be printed across pages: it tells where a page may end within it.
 *
 */
public interface Printable {
  /**
   * Returns the height at which a page that starts at <code>y</code> and may hold
   * <code>desiredHeight</code> should end so that no line is cut.
   *
   * @param y the top of the page within the component
   * @param desiredHeight the height the page may hold
   * @return the height of the slice, or null if the component cannot be cut there
   */
  Integer findSlice(int y, int desiredHeight);
}
