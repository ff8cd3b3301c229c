/*
 * Converts the deprecated ITEMFEEDBACKS of an item into SOLUTION_FEEDBACKS. Each feedback whose
 * solution holds a solution material yields an ITEMFEEDBACK node that keeps the feedback's name
 * and title. That node holds one FEEDBACK_MATERIAL node carrying the material's name, page and
 * title. The deprecated attribute is removed in every case where it was present.
 */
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
 * Replaces the deprecated item feedbacks of an item, whose solutions each hold one solution
 * material, by solution feedbacks that hold that material as a feedback material, unless the item
 * has solution feedbacks.
 */
public final class ItemFeedbackSolutionRule implements TransformationRule
{
  private static final Set<NodeType> TARGET_TYPES = Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(NodeType.ITEM)));

  @SuppressWarnings("deprecation")
  @Override
  public ContentNode apply(final ContentNode contentNode)
  {
    final ContentNode[] feedbacks = contentNode.getLocalAttribute(AttributeKey.ITEMFEEDBACKS);
    // An item without deprecated feedbacks is returned unchanged.
    if (feedbacks == null)
    {
      return contentNode;
    }
    // If the item already has solution feedbacks, nothing is converted, but ITEMFEEDBACKS is still
    // removed below.
    if (contentNode.getLocalAttribute(AttributeKey.SOLUTION_FEEDBACKS) == null)
    {
      final List<ContentNode> solutions = new ArrayList<ContentNode>(feedbacks.length);
      for (final ContentNode feedback : feedbacks)
      {
        final ContentNode solution = feedback.getAttribute(AttributeKey.SOLUTION);
        // A feedback with no solution, or a solution with no material, is dropped. For example,
        // three feedbacks where one lacks a solution yield two solution feedbacks.
        final ContentNode material = (solution == null) ? null : (ContentNode) solution.getAttribute(AttributeKey.SOLUTIONMATERIAL);
        if (material != null)
        {
          final ContentNode feedbackMaterial = new ContentNode(NodeType.FEEDBACK_MATERIAL, material.getName());
          feedbackMaterial.setAttribute(AttributeKey.PAGE, material.getLocalAttribute(AttributeKey.PAGE));
          feedbackMaterial.setAttribute(AttributeKey.TITLE, material.getLocalAttribute(AttributeKey.TITLE));
          // The new feedback keeps the old feedback's name and title; only the material is rebuilt
          // as a feedback material.
          final ContentNode solutionFeedback = new ContentNode(NodeType.ITEMFEEDBACK, feedback.getName());
          solutionFeedback.setAttribute(AttributeKey.TITLE, feedback.getLocalAttribute(AttributeKey.TITLE));
          solutionFeedback.setAttribute(AttributeKey.FEEDBACK_MATERIALS, new ContentNode[] {feedbackMaterial});
          solutions.add(solutionFeedback);
        }
      }
      // If no feedback had a material, SOLUTION_FEEDBACKS is left unset, so the item ends up with
      // neither attribute.
      if (!solutions.isEmpty())
      {
        contentNode.setAttribute(AttributeKey.SOLUTION_FEEDBACKS, solutions.toArray(new ContentNode[solutions.size()]));
      }
    }
    // This runs after conversion, so the old feedbacks are gone even when none were converted.
    contentNode.removeAttribute(AttributeKey.ITEMFEEDBACKS);
    return contentNode;
  }

  @Override
  public Set<NodeType> getTargetTypes()
  {
    return TARGET_TYPES;
  }
}
