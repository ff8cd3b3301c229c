package vue.exam.core.content.transformation;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Keeps the sequencer from being filled in advance for an assessment or section whose items are chosen while it is taken (adaptive or scripted ordering), unless the node says otherwise.
 */
public final class PrefillJournalTransformationRule implements TransformationRule
{
  private static final Set<NodeType> TARGET_TYPES = Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(NodeType.ASSESSMENT, NodeType.SECTION)));

  /**
   * The orderings that choose the next item while the candidate works.
   */
  private static final Set<NodeType> DYNAMIC_ORDERINGS = Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(
    NodeType.ACT_ADAPTIVE_ORDERING, NodeType.VUE_ADAPTIVE_ORDERING, NodeType.SCRIPTED_ORDERING)));

  @Override
  public ContentNode apply(final ContentNode contentNode)
  {
    if (contentNode.getLocalAttribute(AttributeKey.PREFILL_SEQUENCER) == null)
    {
      final ContentNode selection = contentNode.getAttribute(AttributeKey.SELECTION);
      final ContentNode parameters = (selection == null) ? null : (ContentNode) selection.getAttribute(AttributeKey.ORDER_PARAMETERS);
      if (parameters != null && DYNAMIC_ORDERINGS.contains(parameters.getType()))
      {
        contentNode.setAttribute(AttributeKey.PREFILL_SEQUENCER, Boolean.FALSE);
      }
    }
    return contentNode;
  }

  @Override
  public Set<NodeType> getTargetTypes()
  {
    return TARGET_TYPES;
  }
}
