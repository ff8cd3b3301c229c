/*
 * Moves the deprecated SELECTION_ORDER enum value of an assessment or section onto its selection's
 * ORDERING_TYPE, written with a capital first letter and the rest in lower case. An ordering type
 * the selection already has is kept, and the deprecated attribute is always removed once found.
 */
package vue.exam.core.content.transformation;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.SelectionOrder;

/**
 * Replaces the deprecated section order of an assessment or section by the ordering type of its selection ("Sequential" or "Random"), unless the selection has one.
 */
public final class OrderTypeTransformationRule implements TransformationRule
{
  private static final Set<NodeType> TARGET_TYPES = Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(NodeType.ASSESSMENT, NodeType.SECTION)));

  @Override
  public ContentNode apply(final ContentNode contentNode)
  {
    final SelectionOrder order = contentNode.getLocalAttribute(AttributeKey.SELECTION_ORDER);
    if (order != null)
    {
      // Without a selection, the order is not copied anywhere but is still removed below.
      final ContentNode selection = contentNode.getAttribute(AttributeKey.SELECTION);
      if (selection != null && selection.getLocalAttribute(AttributeKey.ORDERING_TYPE) == null)
      {
        final String name = order.name();
        // For example, a constant named RANDOM becomes "R" + "andom" = "Random".
        selection.setAttribute(AttributeKey.ORDERING_TYPE, name.charAt(0) + name.substring(1).toLowerCase(Locale.US));
      }
      contentNode.removeAttribute(AttributeKey.SELECTION_ORDER);
    }
    return contentNode;
  }

  @Override
  public Set<NodeType> getTargetTypes()
  {
    return TARGET_TYPES;
  }
}
