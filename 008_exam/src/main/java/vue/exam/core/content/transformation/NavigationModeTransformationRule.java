/*
 * Replaces the deprecated NAVIGATION_MODE enum value of an assessment or section with its
 * lower-cased name in MODE_OF_NAVIGATION. An existing MODE_OF_NAVIGATION is kept, and the
 * deprecated attribute is removed either way.
 */
package vue.exam.core.content.transformation;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NavigationMode;
import vue.exam.core.content.NodeType;

/**
 * Replaces the deprecated navigation mode of an assessment or section by the mode of navigation text, unless that is set.
 */
public final class NavigationModeTransformationRule implements TransformationRule
{
  private static final Set<NodeType> TARGET_TYPES = Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(NodeType.ASSESSMENT, NodeType.SECTION)));

  @Override
  public ContentNode apply(final ContentNode contentNode)
  {
    final NavigationMode mode = contentNode.getLocalAttribute(AttributeKey.NAVIGATION_MODE);
    if (mode != null)
    {
      if (contentNode.getLocalAttribute(AttributeKey.MODE_OF_NAVIGATION) == null)
      {
        // The whole constant name is lower-cased; for example, a constant named FOO_BAR would be
        // stored as "foo_bar". Locale.US keeps the result independent of the default locale, for
        // example the Turkish dotless i.
        contentNode.setAttribute(AttributeKey.MODE_OF_NAVIGATION, mode.name().toLowerCase(Locale.US));
      }
      // The removal happens even when the value was not copied, so a MODE_OF_NAVIGATION that was
      // already set takes precedence.
      contentNode.removeAttribute(AttributeKey.NAVIGATION_MODE);
    }
    return contentNode;
  }

  @Override
  public Set<NodeType> getTargetTypes()
  {
    return TARGET_TYPES;
  }
}
