package vue.exam.driver.control.items;

import com.dorlera.util.Validator;

/**
 * An item shown as an exhibit, and whether it must be viewed completely.
 *
 */
public class ExhibitItem {
  private final String itemName;
  private final Boolean viewCompletely;

  /**
   * Constructor.
   *
   * @param itemName the name of the item, not null
   * @param viewCompletely <code>true</code> if it must be viewed completely; null when not set
   */
  public ExhibitItem(final String itemName, final Boolean viewCompletely) {
    Validator.notNull("itemName", itemName);
    this.itemName = itemName;
    this.viewCompletely = viewCompletely;
  }

  /** @return the name of the item */
  public String getItemName() {
    return itemName;
  }

  /** @return <code>true</code> if the item must be viewed completely */
  public boolean isViewCompletely() {
    return Boolean.TRUE.equals(viewCompletely);
  }
}
