/*
 * Pairs a candidate with the statistics an ordering rule reads for it. Both are checked non-null
 * when built and are final, so getCandidate, getEntry and getInfo never give null here.
 */
package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import vue.exam.core.content.ExamStore;
import vue.exam.driver.control.providers.eligibility.filter.Candidate;
import vue.exam.driver.control.sequencing.CandidateInfo;

/**
 * An item of an ordering rule, with the statistics read from its metadata.
 *
 */
final class OrderingItem implements OrderedItem {
  private final Candidate candidate;
  /**
   * Never null here, although OrderedItem lets getInfo return null.
   */
  private final CandidateInfo info;

  OrderingItem(final Candidate candidate, final CandidateInfo info, final ExamStore store) {
    Validator.notNull("candidate", candidate);
    Validator.notNull("info", info);
    this.candidate = candidate;
    this.info = info;
  }

  @Override
  public Candidate getCandidate() {
    return candidate;
  }

  @Override
  public CandidateInfo getInfo() {
    return info;
  }
}
