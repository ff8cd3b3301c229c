/*
 * Rewrites the operators array of response conditions, response state conditions and logical
 * operators. Each COMPARISON_OPERATOR whose test is set becomes a new node of the type mapped from
 * that test. The new node keeps the old name, response name and value, and for equality also the
 * case sensitivity. Only when something changed is a modified copy of the array stored back on the
 * node.
 */
package vue.exam.core.content.transformation;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ComparisonTest;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Replaces the deprecated comparison operators among the operators of a condition or logical
 * operator by the operator node of their test (equality, greater than or less than), which
 * compares the same response with the same value.
 */
public final class ComparisonOperatorTransformationRule implements TransformationRule
{
  private static final Set<NodeType> TARGET_TYPES = Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(
    NodeType.RESPONSE_CONDITION, NodeType.RESPONSE_STATE_CONDITION, NodeType.LOGICAL_OPERATOR)));

  /**
   * Maps each handled comparison test to the node type that replaces it; it is filled once in the
   * static block below.
   */
  private static final Map<ComparisonTest, NodeType> OPERATOR_TYPES = new EnumMap<ComparisonTest, NodeType>(ComparisonTest.class);

  static
  {
    OPERATOR_TYPES.put(ComparisonTest.EQUAL, NodeType.EQUALITY_OPERATOR);
    OPERATOR_TYPES.put(ComparisonTest.GREATER_THAN, NodeType.GREATER_THAN_OPERATOR);
    OPERATOR_TYPES.put(ComparisonTest.LESS_THAN, NodeType.LESS_THAN_OPERATOR);
  }

  @SuppressWarnings("deprecation")
  @Override
  public ContentNode apply(final ContentNode contentNode)
  {
    final ContentNode[] operators = contentNode.getLocalAttribute(AttributeKey.OPERATORS);
    if (operators != null)
    {
      // The loop edits a clone, so the stored array is replaced only when at least one operator
      // changed; otherwise setAttribute is never called.
      final ContentNode[] replaced = operators.clone();
      boolean changed = false;
      for (int i = 0; i < replaced.length; i++)
      {
        final ContentNode operator = replaced[i];
        // The test is read only from nodes of type COMPARISON_OPERATOR, using getAttribute, while
        // the fields copied below use getLocalAttribute.
        final ComparisonTest test = (operator.getType() == NodeType.COMPARISON_OPERATOR)
          ? (ComparisonTest) operator.getAttribute(AttributeKey.COMPARISON_TEST) : null;
        if (test != null)
        {
          // For example, an operator with test GREATER_THAN becomes a GREATER_THAN_OPERATOR node
          // with the same name.
          final ContentNode current = new ContentNode(OPERATOR_TYPES.get(test), operator.getName());
          current.setAttribute(AttributeKey.RESPONSE_NAME, operator.getLocalAttribute(AttributeKey.RESPONSE_NAME));
          current.setAttribute(AttributeKey.VALUE, operator.getLocalAttribute(AttributeKey.VALUE));
          // Only the equality node receives CASE_SENSITIVE; greater-than and less-than nodes get
          // just the response name and the value.
          if (test == ComparisonTest.EQUAL)
          {
            current.setAttribute(AttributeKey.CASE_SENSITIVE, operator.getLocalAttribute(AttributeKey.CASE_SENSITIVE));
          }
          replaced[i] = current;
          changed = true;
        }
      }
      if (changed)
      {
        contentNode.setAttribute(AttributeKey.OPERATORS, replaced);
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
