package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

import vue.exam.driver.control.sequencing.ActionRecord;
import vue.exam.driver.control.sequencing.ItemId;
import vue.exam.driver.control.sequencing.ItemSelection;
import vue.exam.driver.control.sequencing.SequencerAction;

/**
 * The sequence of a section: its elements in order.  The sequence is at its first element
 * that leads to an action; an empty sequence ends the section.
 *
 */
final class ItemSequence implements SectionState {
  private final ProviderNode providerNode;
  private final List<SectionState> elements = new ArrayList<SectionState>();

  ItemSequence(final ProviderNode providerNode) {
    Validator.notNull("providerNode", providerNode);
    this.providerNode = providerNode;
  }

  /**
   * Adds an element.
   *
   * @param element the element, not null
   */
  void add(final SectionState element) {
    Validator.notNull("element", element);
    elements.add(element);
  }

  /**
   * Completes the selection of an item: the number of items of the sequence that are numbered.
   *
   * @param selection the selection
   * @return the selection
   */
  ItemSelection select(final ItemSelection selection) {
    if (selection.isTotalUnknown()) {
      int numbered = 0;
      for (final SectionState element : elements) {
        if (element instanceof ChildElement && ((ChildElement) element).isEnumerated()) {
          numbered++;
        }
      }
      selection.setCardinal(numbered);
    }
    return selection;
  }

  private SectionState current() {
    for (final SectionState element : elements) {
      final ActionRecord action = element.getCurrentAction();
      if (action.isValid()) {
        return element;
      }
    }
    return null;
  }

  @Override
  public ProviderNode getProviderNode() {
    return providerNode;
  }

  @Override
  public ActionRecord getFirstAction() {
    for (final SectionState element : elements) {
      final ActionRecord action = element.getFirstAction();
      if (action.isValid()) {
        return action;
      }
    }
    return new ActionRecord(providerNode, SequencerAction.END_SEQUENCE);
  }

  @Override
  public ActionRecord getCurrentAction() {
    final SectionState element = current();
    return element == null
        ? new ActionRecord(providerNode, SequencerAction.END_SEQUENCE)
        : element.getCurrentAction();
  }

  @Override
  public ItemId getCurrentValue() {
    final SectionState element = current();
    return element == null ? null : element.getCurrentValue();
  }
}
