package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.sequencing.ActionRecord;
import vue.exam.driver.control.sequencing.ItemId;
import vue.exam.driver.control.sequencing.SequencerAction;

/**
 * The rest of a section whose ordering could not choose all its children in advance (an
 * adaptive ordering waiting for responses): asks the cursor for each next child when the
 * sequence reaches it.
 *
 */
final class ContentBranchProvider implements SectionState {
  private final ProviderNode providerNode;
  private final ChildCursor cursor;

  ContentBranchProvider(
      final ProviderNode providerNode,
      final SelectionProvider owner,
      final ChildCursor cursor,
      final Integer limit) {
    Validator.notNull("providerNode", providerNode);
    Validator.notNull("cursor", cursor);
    this.providerNode = providerNode;
    this.cursor = cursor;
  }

  @Override
  public ProviderNode getProviderNode() {
    return providerNode;
  }

  @Override
  public ActionRecord getFirstAction() {
    return getCurrentAction();
  }

  @Override
  public ActionRecord getCurrentAction() {
    final ContentNode next = cursor.nextNode();
    if (next != null) {
      return new ActionRecord(providerNode, SequencerAction.SHOW_ITEM);
    }
    return new ActionRecord(providerNode,
        cursor.isComplete() ? SequencerAction.END_SEQUENCE : SequencerAction.UNDETERMINED);
  }

  @Override
  public ItemId getCurrentValue() {
    final ContentNode next = cursor.nextNode();
    return next == null ? null : new ItemId(next.getContentName());
  }
}
