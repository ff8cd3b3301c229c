/*
 * Rewrites the actions array of a response condition. Each RESPONSE_ACTION whose action type has
 * an entry in the map becomes a new node of the mapped type, keeping the old name, variable name
 * and value. The changes are made on a copy of the array, which is stored back only if at least
 * one action was replaced.
 */
package vue.exam.core.content.transformation;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ResponseActionType;

/**
 * Replaces the deprecated response actions among the actions of a response condition by the
 * action node of their type (add, subtract, multiply, divide or set), with the same variable
 * and value. Actions of a type that has no node of its own are kept.
 */
public final class ResponseActionRule implements TransformationRule
{
  private static final Set<NodeType> TARGET_TYPES = Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(
    NodeType.RESPONSE_CONDITION)));

  /**
   * Maps each of the five handled action types to its node type. A type with no entry makes get
   * return null, so that action stays in the array unchanged.
   */
  private static final Map<ResponseActionType, NodeType> ACTION_TYPES = new EnumMap<ResponseActionType, NodeType>(ResponseActionType.class);

  static
  {
    ACTION_TYPES.put(ResponseActionType.ADD, NodeType.ADD_ACTION);
    ACTION_TYPES.put(ResponseActionType.SUBTRACT, NodeType.SUBTRACT_ACTION);
    ACTION_TYPES.put(ResponseActionType.MULTIPLY, NodeType.MULTIPLY_ACTION);
    ACTION_TYPES.put(ResponseActionType.DIVIDE, NodeType.DIVIDE_ACTION);
    ACTION_TYPES.put(ResponseActionType.SET, NodeType.SET_ACTION);
  }

  @SuppressWarnings("deprecation")
  @Override
  public ContentNode apply(final ContentNode contentNode)
  {
    final ContentNode[] actions = contentNode.getLocalAttribute(AttributeKey.RESPONSE_ACTIONS);
    if (actions != null)
    {
      // The loop edits a clone, so the stored array is replaced only when something changed;
      // otherwise setAttribute is never called.
      final ContentNode[] replaced = actions.clone();
      boolean changed = false;
      for (int i = 0; i < replaced.length; i++)
      {
        final ContentNode action = replaced[i];
        // The type is null for nodes that are not RESPONSE_ACTION and for action types missing
        // from the map. The action type is read with getAttribute, while the copied fields use
        // getLocalAttribute.
        final NodeType type = (action.getType() == NodeType.RESPONSE_ACTION)
          ? ACTION_TYPES.get(action.getAttribute(AttributeKey.ACTION_TYPE)) : null;
        if (type != null)
        {
          // For example, a RESPONSE_ACTION whose type is DIVIDE becomes a DIVIDE_ACTION node with
          // the same name, variable name and value.
          final ContentNode current = new ContentNode(type, action.getName());
          current.setAttribute(AttributeKey.VARIABLE_NAME, action.getLocalAttribute(AttributeKey.VARIABLE_NAME));
          current.setAttribute(AttributeKey.VALUE, action.getLocalAttribute(AttributeKey.VALUE));
          replaced[i] = current;
          changed = true;
        }
      }
      if (changed)
      {
        // The copy, which holds both the replaced and the kept actions in their original
        // positions, replaces the stored array.
        contentNode.setAttribute(AttributeKey.RESPONSE_ACTIONS, replaced);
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
