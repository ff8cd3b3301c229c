/*
 * Stamps a view mode, fixed at construction, onto a node by storing the enum constant's name as
 * its VIEW_MODE attribute.
 */
package vue.exam.core.content.transformation;

import com.dorlera.util.Validator;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ViewMode;

public class ViewModeTransformationAction implements TransformationAction 
{
  private final ViewMode viewMode;
    
  /**
   * Constructs a transformation action.
   * 
   * @param viewMode - not null.
   */
  public ViewModeTransformationAction(final ViewMode viewMode) 
  {
    Validator.notNull("viewMode", viewMode);
    this.viewMode = viewMode;
  }
  
  /**
   * @see vue.exam.core.content.transformation.TransformationAction#perform(vue.exam.core.content.ContentNode)
   */
  @Override
  public ContentNode perform(final ContentNode target) 
  {
    // Stores the String from name(), not the ViewMode object; for a constant X the attribute
    // becomes "X".
    target.setAttribute(AttributeKey.VIEW_MODE, viewMode.name());
    
    return target;
  }
}
