/*
 * Rewrites a short response item in place as it is read. Any deprecated response validations value
 * is carried over to the input validation attribute when that attribute has no local value. The
 * deprecated attribute is then removed in either case, so the node ends up holding at most the
 * newer attribute.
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
 * Moves the deprecated response validations of a short response item to its input validation, unless that is set.
 */
public final class ResponseValidatorTransformationRule implements TransformationRule
{
  private static final Set<NodeType> TARGET_TYPES = Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(NodeType.SHORT_RESPONSE_ITEM)));

  @Override
  public ContentNode apply(final ContentNode contentNode)
  {
    final ContentNode validations = contentNode.getLocalAttribute(AttributeKey.RESPONSE_VALIDATIONS);
    if (validations != null)
    {
      // Only the node's own value counts here, not a key default. An input validation that is
      // already set wins, and the deprecated one is dropped rather than merged into it.
      if (contentNode.getLocalAttribute(AttributeKey.INPUT_VALIDATION) == null)
      {
        contentNode.setAttribute(AttributeKey.INPUT_VALIDATION, validations);
      }
      contentNode.removeAttribute(AttributeKey.RESPONSE_VALIDATIONS);
    }
    return contentNode;
  }

  @Override
  public Set<NodeType> getTargetTypes()
  {
    return TARGET_TYPES;
  }
}
