package vue.exam.driver.ui.components.legacyexternalitem.com;

/**
 * Told when the input of a legacy COM item changes.
 */
public interface LegacyComListener {

  /**
   * The candidate changed the item's input.
   */
  void notifyInputChanged();
}
