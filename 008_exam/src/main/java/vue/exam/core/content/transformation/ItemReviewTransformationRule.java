/*
 * Applies the item-review action to assessment and section nodes: the rule reports those two types
 * as its targets and, when applied, hands the node straight to one shared action.
 */
package vue.exam.core.content.transformation;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public final class ItemReviewTransformationRule implements TransformationRule 
{
  /**
   * Holds exactly ASSESSMENT and SECTION; apply itself does not check the node's type.
   */
  private static final Set<NodeType> TARGET_TYPES = new HashSet<NodeType>(Arrays.asList(NodeType.ASSESSMENT, NodeType.SECTION));
  
  private static final TransformationAction ACTION = new ItemReviewTransformationAction();
  
  /**
   * @see vue.exam.core.content.transformation.TransformationRule#apply(vue.exam.core.content.ContentNode)
   */
  @Override
  public ContentNode apply(final ContentNode contentNode) 
  {
    return ACTION.perform(contentNode);
  }
  
  /**
   * @see vue.exam.core.content.transformation.TransformationRule#getTargetTypes()
   */
  @Override
  public Set<NodeType> getTargetTypes() 
  {
    return TARGET_TYPES;
  }
}
