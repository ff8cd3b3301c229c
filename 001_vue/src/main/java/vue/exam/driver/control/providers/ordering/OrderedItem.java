package vue.exam.driver.control.providers.ordering;

import vue.exam.driver.control.providers.eligibility.filter.Candidate;
import vue.exam.driver.control.sequencing.CandidateInfo;

/**
 * An item offered to an adaptive ordering: its candidate and its statistics.
 *
 */
public interface OrderedItem {
  /** @return the candidate of the item */
  Candidate getCandidate();

  /** Same as {@link #getCandidate()}. */
  default Candidate getEntry() {
    return getCandidate();
  }

  /** @return the statistics of the item, or null */
  CandidateInfo getInfo();
}
