package vue.exam.driver.control.providers;

import vue.exam.driver.control.sequencing.ActionRecord;
import vue.exam.driver.control.sequencing.ItemId;

/**
 * An element of the sequence of a section: an item, a nested section, a review point, the
 * end of the assessment.  The sequencer reads from it the action it leads to and, for an item,
 * the item shown.
 *
 */
public interface SectionState {
  /** @return the provider node of the section the element belongs to */
  ProviderNode getProviderNode();

  /** @return the action that starts the element */
  ActionRecord getFirstAction();

  /** @return the action the element is at */
  ActionRecord getCurrentAction();

  /** @return the item shown by the current action, or null when it shows none */
  ItemId getCurrentValue();
}
