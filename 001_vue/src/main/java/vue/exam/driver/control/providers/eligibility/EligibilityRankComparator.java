package vue.exam.driver.control.providers.eligibility;

import java.util.Comparator;

/**
 * Orders eligibility nodes from the best eligibility to the worst.
 *
 */
final class EligibilityRankComparator implements Comparator<EligibilityNode> {
  @Override
  public int compare(final EligibilityNode first, final EligibilityNode second) {
    return Integer.compare(first.getEligibility().getRank(), second.getEligibility().getRank());
  }
}
