package vue.exam.core.content.transformation;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.items.ResponseType;

/**
 * Gives an essay item that does not name the type of its response the string type, which is what an essay produces.
 */
public final class EssayOutputTransformationRule implements TransformationRule
{
  private static final Set<NodeType> TARGET_TYPES = Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(NodeType.ESSAY_ITEM)));

  @Override
  public ContentNode apply(final ContentNode contentNode)
  {
    if (contentNode.getLocalAttribute(AttributeKey.RESPONSE_TYPE) == null)
    {
      contentNode.setAttribute(AttributeKey.RESPONSE_TYPE, ResponseType.STRING.toString());
    }
    return contentNode;
  }

  @Override
  public Set<NodeType> getTargetTypes()
  {
    return TARGET_TYPES;
  }
}
