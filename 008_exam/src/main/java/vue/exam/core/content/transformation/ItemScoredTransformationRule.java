package vue.exam.core.content.transformation;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Decides whether an item that does not say is scored: it is when it has a response rule set to score it with.
 */
public final class ItemScoredTransformationRule implements TransformationRule
{
  private static final Set<NodeType> TARGET_TYPES = Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(NodeType.ITEM)));

  @Override
  public ContentNode apply(final ContentNode contentNode)
  {
    if (contentNode.getLocalAttribute(AttributeKey.SCORED) == null)
    {
      contentNode.setAttribute(AttributeKey.SCORED, Boolean.valueOf(contentNode.getAttribute(AttributeKey.RESPONSE_RULE_SET) != null));
    }
    return contentNode;
  }

  @Override
  public Set<NodeType> getTargetTypes()
  {
    return TARGET_TYPES;
  }
}
