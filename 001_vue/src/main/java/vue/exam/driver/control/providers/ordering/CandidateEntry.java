/*
 * Wraps one candidate, which must not be null, as an ordered item for case study groups.
 */
package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import vue.exam.driver.control.providers.eligibility.filter.Candidate;
import vue.exam.driver.control.sequencing.CandidateInfo;

/**
 * A candidate of a case study group, offered without statistics.
 *
 */
final class CandidateEntry implements OrderedItem {
  private final Candidate candidate;

  CandidateEntry(final Candidate candidate) {
    Validator.notNull("candidate", candidate);
    this.candidate = candidate;
  }

  @Override
  public Candidate getCandidate() {
    return candidate;
  }

  @Override
  public CandidateInfo getInfo() {
    // There are no statistics for this entry, so callers of getInfo must handle null.
    return null;
  }
}
