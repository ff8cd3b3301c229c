package vue.exam.driver.control.providers;

import vue.exam.core.content.NodeType;
import vue.exam.driver.control.sequencing.AttemptTracker;
import vue.exam.driver.control.sequencing.ItemSelection;

/**
 * The selection service of a provider node: the sequence of its section and the counts of
 * its items.
 *
 */
public interface SelectionProvider extends ProviderService {
  /** @return the sequence of the section */
  SectionState getSequence();

  /** @return the static number of items selected, or null */
  Integer getSelectionCount();

  /**
   * Creates the selection of the next item of an attempt.
   *
   * @param attempt the attempt
   * @return the selection, or null when the attempt has ended
   */
  ItemSelection createItem(AttemptTracker attempt);

  /** @return the number of experimental variants */
  int getVariantCount();

  /** @return the greatest number of items, or null when unknown */
  Integer getMaximumCardinal();

  /** @return the least number of items, or null when unknown */
  Integer getMinimumCardinal();

  /** @return the number of items, or null when unknown */
  Integer getCardinal();

  /** @return the number of items of the section and its nested sections, or null when unknown */
  Integer getAggregateCardinal();

  /** Same as {@link #getCardinal()}. */
  default Integer getTotal() {
    return getCardinal();
  }

  /** Same as {@link #getSelectionCount()}. */
  default Integer getCount() {
    return getSelectionCount();
  }

  /** Same as {@link #getSelectionCount()}. */
  default Integer getScore() {
    return getSelectionCount();
  }

  /** @return the label of the section's ordering */
  String getLabel();

  /** @return the type of the section's node */
  NodeType getNodeType();

  /**
   * Returns the selection of an item of the section: the section's number of items.
   *
   * @param itemRef the reference of the item
   * @return the selection
   */
  default ItemSelection getSelection(final String itemRef) {
    final ItemSelection selection = new ItemSelection(null);
    final Integer cardinal = getCardinal();
    if (cardinal != null) {
      selection.setCardinal(cardinal.intValue());
    }
    return selection;
  }
}
