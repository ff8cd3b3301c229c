package vue.exam.driver.control.providers.maxselectioncount;

import com.dorlera.util.Validator;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * The greatest number of items a child of a selection can give: one for an item, the sum of
 * the top counts of its children for a section, none for other content.  Counts order from
 * the least to the greatest.
 *
 */
final class NodeCount implements Comparable<NodeCount> {
  private final int count;

  NodeCount(final ContentNode node) {
    Validator.notNull("node", node);
    if (NodeType.ITEM.equals(node.getType()) || MaxSelectCountUtil.isReferenceToItem(node)) {
      count = 1;
    } else if (MaxSelectCountUtil.isSectionOrAssessment(node)) {
      count = MaxSelectCountUtil.sumTopCounts(node);
    } else {
      count = 0;
    }
  }

  /** @return the greatest number of items the child can give */
  int getCount() {
    return count;
  }

  @Override
  public int compareTo(final NodeCount other) {
    return Integer.compare(count, other.count);
  }
}
