/*
 * Marks a section with no children as presentational unless the section already has its own
 * presentational value. The rule targets only SECTION nodes and returns the node it was given.
 */
package vue.exam.core.content.transformation;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Makes a section without children presentational, as it has nothing to answer, unless the section says otherwise.
 */
public final class ChildlessSectionTransformationRule implements TransformationRule
{
  private static final Set<NodeType> TARGET_TYPES = Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(NodeType.SECTION)));

  @Override
  public ContentNode apply(final ContentNode contentNode)
  {
    // Only a null local value is replaced, so an explicit Boolean.FALSE on the section is kept,
    // and a section with even one child is left alone.
    if (contentNode.childCount() == 0 && contentNode.getLocalAttribute(AttributeKey.PRESENTATIONAL) == null)
    {
      contentNode.setAttribute(AttributeKey.PRESENTATIONAL, Boolean.TRUE);
    }
    return contentNode;
  }

  @Override
  public Set<NodeType> getTargetTypes()
  {
    return TARGET_TYPES;
  }
}
