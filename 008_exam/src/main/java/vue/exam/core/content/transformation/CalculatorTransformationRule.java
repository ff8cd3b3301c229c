package vue.exam.core.content.transformation;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Points the calculator applications of an assessment, section or item at the calculator program that offers their modes.
 */
public final class CalculatorTransformationRule implements TransformationRule
{
  private static final Set<NodeType> TARGET_TYPES = Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(NodeType.ASSESSMENT, NodeType.SECTION, NodeType.ITEM)));

  private static final TransformationAction ACTION = new CalculatorTransformationAction();

  @Override
  public ContentNode apply(final ContentNode contentNode)
  {
    ACTION.perform(contentNode);
    return contentNode;
  }

  @Override
  public Set<NodeType> getTargetTypes()
  {
    return TARGET_TYPES;
  }
}
