package vue.exam.driver.control.providers;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.eligibility.EligibilityNode;

/**
 * Takes part in adjusting the ranks of the content.
 *
 */
public interface RankAdjustmentListener {
  /**
   * Content was added.
   *
   * @param node the content
   */
  void onNodeAdded(ContentNode node);

  /**
   * Content was removed.
   *
   * @param node the content
   */
  void onNodeRemoved(ContentNode node);

  /**
   * The rank of an item is being adjusted; the listener may set its level.
   *
   * @param node the eligibility node of the item
   */
  void onItemAdjusted(EligibilityNode node);
}
