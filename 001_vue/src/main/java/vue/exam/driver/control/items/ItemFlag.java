/*
 * A mutable selected flag bound to a fixed key, with accessors that can only be used inside this
 * package.
 */
package vue.exam.driver.control.items;

public final class ItemFlag {
  private final String key;
  private boolean selected;

  public ItemFlag(String key) {
    this.key = key;
  }

  String getKey() {
    return key;
  }

  boolean isSelected() {
    return selected;
  }

  void setSelected(boolean selected) {
    this.selected = selected;
  }

}
