/*
 * Folds the deprecated single review point of an assessment or section into its list of review
 * points, changing the node in place. The list is rebuilt as a new array: the existing points come
 * first, then the single point is appended unless the list already holds it. The single attribute
 * is then removed.
 */
package vue.exam.core.content.transformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Moves the deprecated single review point of an assessment or section into its list of review points.
 */
public final class ReviewPointTransformationRule implements TransformationRule
{
  private static final Set<NodeType> TARGET_TYPES = Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(NodeType.ASSESSMENT, NodeType.SECTION)));

  @Override
  public ContentNode apply(final ContentNode contentNode)
  {
    final ContentNode point = contentNode.getLocalAttribute(AttributeKey.REVIEW_POINT);
    if (point != null)
    {
      final ContentNode[] points = contentNode.getLocalAttribute(AttributeKey.REVIEW_POINTS);
      final List<ContentNode> merged = new ArrayList<ContentNode>();
      if (points != null)
      {
        merged.addAll(Arrays.asList(points));
      }
      // contains compares with equals, so a point already listed is not added twice. With points
      // [a, b] and point b the list stays [a, b]; with point c it becomes [a, b, c].
      if (!merged.contains(point))
      {
        merged.add(point);
      }
      contentNode.setAttribute(AttributeKey.REVIEW_POINTS, merged.toArray(new ContentNode[merged.size()]));
      contentNode.removeAttribute(AttributeKey.REVIEW_POINT);
    }
    return contentNode;
  }

  @Override
  public Set<NodeType> getTargetTypes()
  {
    return TARGET_TYPES;
  }
}
