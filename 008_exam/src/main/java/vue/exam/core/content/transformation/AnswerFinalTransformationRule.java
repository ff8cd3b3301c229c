package vue.exam.core.content.transformation;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Replaces the deprecated answer final setting of an assessment or section: answers that are final leave no way back, so previous navigation is turned off unless the node sets it itself.
 */
public final class AnswerFinalTransformationRule implements TransformationRule
{
  private static final Set<NodeType> TARGET_TYPES = Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(NodeType.ASSESSMENT, NodeType.SECTION)));

  @Override
  public ContentNode apply(final ContentNode contentNode)
  {
    final Boolean answerFinal = contentNode.getLocalAttribute(AttributeKey.ANSWER_FINAL);
    if (answerFinal != null)
    {
      if (answerFinal.booleanValue() && contentNode.getLocalAttribute(AttributeKey.PREVIOUS_NAVIGATION_AVAILABLE) == null)
      {
        contentNode.setAttribute(AttributeKey.PREVIOUS_NAVIGATION_AVAILABLE, Boolean.FALSE);
      }
      contentNode.removeAttribute(AttributeKey.ANSWER_FINAL);
    }
    return contentNode;
  }

  @Override
  public Set<NodeType> getTargetTypes()
  {
    return TARGET_TYPES;
  }
}
