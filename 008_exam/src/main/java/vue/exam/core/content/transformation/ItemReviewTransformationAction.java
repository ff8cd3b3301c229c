/*
 * Sets the target's SELECTION attribute to a newly built selection-type node and returns the same
 * target, changed in place.
 */
package vue.exam.core.content.transformation;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public final class ItemReviewTransformationAction implements TransformationAction 
{
  @Override
  public ContentNode perform(final ContentNode target) 
  {
    target.setAttribute(AttributeKey.SELECTION, new ContentNode(NodeType.SELECTION, null));
    
    return target;
  }
}
