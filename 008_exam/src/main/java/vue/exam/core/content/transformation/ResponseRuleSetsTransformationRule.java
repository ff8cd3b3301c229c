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
 * Replaces the deprecated list of response rule sets of an item by its one response rule set,
 * unless the item has one: a single rule set is taken as it is, several are joined into one that
 * declares all their variables and holds all their conditions, in order.
 */
public final class ResponseRuleSetsTransformationRule implements TransformationRule
{
  private static final Set<NodeType> TARGET_TYPES = Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(NodeType.ITEM)));

  @SuppressWarnings("deprecation")
  @Override
  public ContentNode apply(final ContentNode contentNode)
  {
    final ContentNode[] ruleSets = contentNode.getLocalAttribute(AttributeKey.RESPONSE_RULE_SETS);
    if (ruleSets == null)
    {
      return contentNode;
    }
    if (contentNode.getLocalAttribute(AttributeKey.RESPONSE_RULE_SET) == null && ruleSets.length > 0)
    {
      if (ruleSets.length == 1)
      {
        contentNode.setAttribute(AttributeKey.RESPONSE_RULE_SET, ruleSets[0]);
      }
      else
      {
        final List<ContentNode> variables = new ArrayList<ContentNode>();
        final List<ContentNode> conditions = new ArrayList<ContentNode>();
        for (final ContentNode ruleSet : ruleSets)
        {
          addAll(variables, (ContentNode[]) ruleSet.getLocalAttribute(AttributeKey.VARIABLES));
          addAll(conditions, (ContentNode[]) ruleSet.getLocalAttribute(AttributeKey.RESPONSE_CONDITIONS));
        }
        final ContentNode joined = new ContentNode(NodeType.RESPONSE_RULE_SET, null);
        if (!variables.isEmpty())
        {
          joined.setAttribute(AttributeKey.VARIABLES, variables.toArray(new ContentNode[variables.size()]));
        }
        joined.setAttribute(AttributeKey.RESPONSE_CONDITIONS, conditions.toArray(new ContentNode[conditions.size()]));
        contentNode.setAttribute(AttributeKey.RESPONSE_RULE_SET, joined);
      }
    }
    contentNode.removeAttribute(AttributeKey.RESPONSE_RULE_SETS);
    return contentNode;
  }

  private static void addAll(final List<ContentNode> list, final ContentNode[] nodes)
  {
    if (nodes != null)
    {
      list.addAll(Arrays.asList(nodes));
    }
  }

  @Override
  public Set<NodeType> getTargetTypes()
  {
    return TARGET_TYPES;
  }
}
