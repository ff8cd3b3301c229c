package vue.exam.core.content.transformation;

import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.ExamStoreException;
import vue.exam.core.content.NodeType;

/**
 * Makes the item references of a node refer to their items through reference nodes of the exam
 * store, where the content gives an item itself, by name.
 */
abstract class ItemReferencesRule implements TransformationRule
{
  private final Set<NodeType> targetTypes;

  private final ExamStore store;

  /**
   * @param store makes the references; not null.
   * @param targetType the type of the nodes whose item references are made.
   */
  ItemReferencesRule(final ExamStore store, final NodeType targetType)
  {
    Validator.notNull("store", store);
    this.store = store;
    this.targetTypes = Collections.singleton(targetType);
  }

  @Override
  public ContentNode apply(final ContentNode contentNode)
  {
    final ContentNode[] references = contentNode.getLocalAttribute(AttributeKey.ITEM_REFERENCES);
    if (references != null)
    {
      for (final ContentNode reference : references)
      {
        final ContentNode item = reference.getLocalAttribute(AttributeKey.ITEM);
        if (item != null && item.getType() == NodeType.ITEM && item.getName() != null)
        {
          try
          {
            reference.setAttribute(AttributeKey.ITEM, store.makeReference(NodeType.ITEM, item.getName()));
          }
          catch (final ExamStoreException ex)
          {
            throw new IllegalStateException("Cannot refer to the item '" + item.getName() + "'.", ex);
          }
        }
      }
    }
    return contentNode;
  }

  @Override
  public Set<NodeType> getTargetTypes()
  {
    return targetTypes;
  }
}
