package vue.exam.core.content.transformation;

import vue.exam.core.content.ExamStore;
import vue.exam.core.content.NodeType;

/**
 * Makes the item references that a material button opens refer to their items through reference
 * nodes of the exam store, where the content gives an item itself, by name.
 */
public final class FixMaterialButtonReferencesRule extends ItemReferencesRule
{
  /**
   * @param store makes the references; not null.
   */
  public FixMaterialButtonReferencesRule(final ExamStore store)
  {
    super(store, NodeType.MATERIAL_BUTTON);
  }
}
