/*
 * Holds one item of a section's sequence as a SectionState. Its action is to show an item on the
 * section's provider node, and its value is an id built from the child's content name.
 */
package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.sequencing.ActionRecord;
import vue.exam.driver.control.sequencing.ItemId;
import vue.exam.driver.control.sequencing.SequencerAction;

/**
 * An item of a section's sequence: shows the item.
 *
 */
final class ChildElement implements SectionState {
  private final ProviderNode providerNode;
  private final ContentNode child;
  /**
   * Only stored and read back through isEnumerated; it changes neither the action nor the value.
   */
  private final boolean enumerated;

  ChildElement(final ProviderNode providerNode, final ContentNode child, final boolean enumerated) {
    Validator.notNull("providerNode", providerNode);
    Validator.notNull("child", child);
    this.providerNode = providerNode;
    this.child = child;
    this.enumerated = enumerated;
  }

  /** @return <code>true</code> if the item is numbered */
  boolean isEnumerated() {
    return enumerated;
  }

  @Override
  public ProviderNode getProviderNode() {
    return providerNode;
  }

  @Override
  public ActionRecord getFirstAction() {
    // A new record on each call; getCurrentAction gives the same show-item action, since an item
    // element has one step.
    return new ActionRecord(providerNode, SequencerAction.SHOW_ITEM);
  }

  @Override
  public ActionRecord getCurrentAction() {
    return getFirstAction();
  }

  @Override
  public ItemId getCurrentValue() {
    // The id is built from the child's content name on each call, so children with the same
    // content name give ids with the same name.
    return new ItemId(child.getContentName());
  }
}
