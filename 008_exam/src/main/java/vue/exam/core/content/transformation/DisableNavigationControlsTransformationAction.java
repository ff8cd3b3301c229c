package vue.exam.core.content.transformation;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

/**
 * Adjusts node attributes so that navigation controls are disabled.
 */
public final class DisableNavigationControlsTransformationAction implements TransformationAction 
{
  /**
   * Only the target's own attributes are set, overwriting any earlier values. Child nodes are not
   * touched, and the same instance is returned.
   */
  @Override
  public ContentNode perform(final ContentNode target) 
  {
    // Drop response, confirmation and viewing requirements; allow backward navigation
    target.setAttribute(AttributeKey.RESPONSE_REQUIRED, Boolean.FALSE);
    target.setAttribute(AttributeKey.RESPONSE_CONFIRMATION, Boolean.FALSE);
    target.setAttribute(AttributeKey.NO_RESPONSE_CONFIRMATION, Boolean.FALSE);
    target.setAttribute(AttributeKey.EXIT_CONFIRMATION, Boolean.FALSE);
    target.setAttribute(AttributeKey.PREVIOUS_NAVIGATION_AVAILABLE, Boolean.TRUE);
    target.setAttribute(AttributeKey.PREVIOUS_SECTION_NAVIGATION_AVAILABLE, Boolean.TRUE);
    target.setAttribute(AttributeKey.VIEW_ITEM_COMPLETELY, Boolean.FALSE);
    target.setAttribute(AttributeKey.VIEW_EXHIBITS_COMPLETELY, Boolean.FALSE);
    
    // Return the amended node.
    return target;
  }
}
