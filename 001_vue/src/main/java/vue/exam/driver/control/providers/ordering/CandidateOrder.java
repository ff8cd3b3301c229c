package vue.exam.driver.control.providers.ordering;

import java.util.Comparator;

/**
 * Orders the lookup tables of an ACT adaptive ordering by the eligibility of their
 * candidates, the most eligible first.
 *
 */
final class CandidateOrder implements Comparator<LookupTable> {
  @Override
  public int compare(final LookupTable first, final LookupTable second) {
    return first.getSource().compareTo(second.getSource());
  }
}
