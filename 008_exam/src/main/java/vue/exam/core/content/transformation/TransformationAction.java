package vue.exam.core.content.transformation;

import vue.exam.core.content.ContentNode;

/**
 * A change made to a content node by a {@link TransformationRule}.
 */
public interface TransformationAction
{
  /**
   * Changes the target and returns it.
   */
  ContentNode perform(ContentNode target);
}
