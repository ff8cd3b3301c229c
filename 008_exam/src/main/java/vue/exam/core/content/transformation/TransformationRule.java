package vue.exam.core.content.transformation;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Rewrites content nodes of some types as they are read from an exam store, mostly to bring
 * content written in an older form up to date.
 */
public interface TransformationRule
{
  /**
   * The branch nodes of the content tree: assessments and sections.
   */
  Set<NodeType> BRANCH_NODES = Collections.unmodifiableSet(new HashSet<NodeType>(Arrays.asList(NodeType.ASSESSMENT, NodeType.SECTION)));

  /**
   * Applies the rule to a node of one of the target types, changing it in place.
   *
   * @return the node, or null to keep the remaining rules from seeing it.
   */
  ContentNode apply(ContentNode contentNode);

  /**
   * Gets the node types the rule applies to.
   */
  Set<NodeType> getTargetTypes();
}
