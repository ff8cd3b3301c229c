package vue.exam.core.content.transformation;

import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;

/**
 * Makes the item references that an item shows beside its own page (split presentation) refer to their items through reference
 * nodes of the exam store, where the content gives an item itself, by name.
 */
public final class FixSplitPresentationReferencesRule extends ItemReferencesRule
{
  /**
   * @param store makes the references; not null.
   */
  public FixSplitPresentationReferencesRule(final ExamStore store)
  {
    super(store, NodeType.ITEM);
  }
}
