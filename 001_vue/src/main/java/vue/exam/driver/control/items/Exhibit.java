package vue.exam.driver.control.items;

/**
 * An exhibit referenced by an item on display.
 *
 */
public final class Exhibit extends ExhibitItem {
  /**
   * Constructor.
   *
   * @param itemName the name of the exhibit's item, not null
   * @param viewCompletely <code>true</code> if it must be viewed completely
   */
  public Exhibit(final String itemName, final Boolean viewCompletely) {
    super(itemName, viewCompletely);
  }
}
