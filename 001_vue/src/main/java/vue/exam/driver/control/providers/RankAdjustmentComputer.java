package vue.exam.driver.control.providers;

import vue.exam.core.content.ContentNode;

/**
 * Keeps the ranks of the content as content is added to and removed from the delivery.
 *
 */
public interface RankAdjustmentComputer {
  /**
   * Adjusts the ranks after content is added.
   *
   * @param node the content added
   */
  void onNodeAdded(ContentNode node);

  /**
   * Adjusts the ranks after content is removed.
   *
   * @param node the content removed
   */
  void onNodeRemoved(ContentNode node);

  /**
   * Returns the rank of content.
   *
   * @param node the content
   * @return its rank
   */
  int getRank(ContentNode node);
}
