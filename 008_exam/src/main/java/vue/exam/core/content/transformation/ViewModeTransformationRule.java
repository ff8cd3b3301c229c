/*
 * Sets the view mode on branch nodes, skipping the write when the node's VIEW_MODE attribute
 * already equals the mode; the write is delegated to an action built for the same mode.
 */
package vue.exam.core.content.transformation;

import com.dorlera.util.Validator;

import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ViewMode;

public class ViewModeTransformationRule implements TransformationRule 
{
  private final TransformationAction action;
  
  private final ViewMode viewMode;
  
  /**
   * Constructs a transformation rule.
   * 
   * @param viewMode - not null.
   */
  public ViewModeTransformationRule(final ViewMode viewMode) 
  {
    Validator.notNull("viewMode", viewMode);
    
    this.viewMode = viewMode;
    this.action = new ViewModeTransformationAction(viewMode);
  }
  
  /**
   * @see vue.exam.core.content.transformation.TransformationRule#apply(vue.exam.core.content.ContentNode)
   */
  @Override
  public ContentNode apply(final ContentNode contentNode) 
  {
    // Compares the ViewMode constant with the stored attribute through equals; an absent (null)
    // attribute never matches, so the action runs.
    if (!viewMode.equals(contentNode.getAttribute(AttributeKey.VIEW_MODE)))
    {
      action.perform(contentNode);
    }
    // Returns the same node whether or not it was changed.
    return contentNode;
  }

  /**
   * @see vue.exam.core.content.transformation.TransformationRule#getTargetTypes()
   */
  @Override
  public Set<NodeType> getTargetTypes() 
  {
    return BRANCH_NODES;
  }
}
