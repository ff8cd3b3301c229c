/*
 * Sorts scored areas by descending score by negating Double's natural comparison, so the highest
 * score comes first.
 */
package vue.exam.driver.control.providers.ordering;

import java.util.Comparator;

final class ScoreComparator implements Comparator<ScoredOrdering> {

  @Override
  public int compare(ScoredOrdering pO1, ScoredOrdering pO2) {
    return -1 * pO1.getScore().compareTo(pO2.getScore());
  }

}
