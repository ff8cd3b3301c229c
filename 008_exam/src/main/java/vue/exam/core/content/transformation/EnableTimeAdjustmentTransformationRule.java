package vue.exam.core.content.transformation;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ElapsedTimeAdjustmentType;
import vue.exam.core.content.NodeType;

/**
 * Allows every elapsed time of an assessment or section to be adjusted by up to its whole duration (used when an exam is simulated).
 */
public final class EnableTimeAdjustmentTransformationRule implements TransformationRule
{
  private static final Set<NodeType> TARGET_TYPES = Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(NodeType.ASSESSMENT, NodeType.SECTION)));

  @Override
  public ContentNode apply(final ContentNode contentNode)
  {
    contentNode.setAttribute(AttributeKey.DURATION_ADJUSTMENT_RATIO, Double.valueOf(1d));
    contentNode.setAttribute(AttributeKey.ALLOWED_ELAPSED_TIME_ADJUSTMENT, ElapsedTimeAdjustmentType.ALL);
    return contentNode;
  }

  @Override
  public Set<NodeType> getTargetTypes()
  {
    return TARGET_TYPES;
  }
}
