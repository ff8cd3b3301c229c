package vue.exam.driver.control.providers.ordering;

import java.util.Comparator;

/**
 * Orders the items of an adaptive ordering from the most eligible to the least.
 *
 */
final class InputTarget implements Comparator<OrderedItem> {

  InputTarget(final ConstructorMarker marker) {
  }

  @Override
  public int compare(final OrderedItem first, final OrderedItem second) {
    return first.getEntry().compareTo(second.getEntry());
  }
}
