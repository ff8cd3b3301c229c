/*
 * Moves the deprecated COM and Flash initial responses of COM_RESPONSE and FLASH_RESPONSE nodes
 * into the shared INITIAL_RESPONSE attribute. A value is copied only while INITIAL_RESPONSE is
 * unset, and each deprecated key that is present is removed.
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
 * Moves the deprecated initial response of a COM or Flash response to the initial response that all responses share, unless that is set.
 */
public final class InitialResponseTransformationRule implements TransformationRule
{
  private static final Set<NodeType> TARGET_TYPES = Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(NodeType.COM_RESPONSE, NodeType.FLASH_RESPONSE)));

  @SuppressWarnings("deprecation")
  private static final AttributeKey[] DEPRECATED_KEYS = {AttributeKey.COM_INITIAL_RESPONSE, AttributeKey.FLASH_INITIAL_RESPONSE};

  @Override
  public ContentNode apply(final ContentNode contentNode)
  {
    // The keys are handled in array order, so if both are set, the COM value is copied and the
    // Flash value is only removed, because INITIAL_RESPONSE is already filled.
    for (final AttributeKey key : DEPRECATED_KEYS)
    {
      final String initial = contentNode.getLocalAttribute(key);
      if (initial != null)
      {
        if (contentNode.getLocalAttribute(AttributeKey.INITIAL_RESPONSE) == null)
        {
          contentNode.setAttribute(AttributeKey.INITIAL_RESPONSE, initial);
        }
        // The key is removed whether or not its value was copied, so an INITIAL_RESPONSE that was
        // already set takes precedence.
        contentNode.removeAttribute(key);
      }
    }
    return contentNode;
  }

  @Override
  public Set<NodeType> getTargetTypes()
  {
    return TARGET_TYPES;
  }
}
