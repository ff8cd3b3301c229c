package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import vue.exam.driver.control.providers.eligibility.filter.Candidate;

/**
 * A candidate with the weight by which it is drawn.  Weighted candidates order as their
 * candidates do.
 *
 */
final class WeightedCandidate implements Comparable<WeightedCandidate> {
  private final Candidate candidate;
  private final int weight;

  WeightedCandidate(final Candidate candidate, final int weight) {
    Validator.notNull("candidate", candidate);
    this.candidate = candidate;
    this.weight = weight;
  }

  Candidate candidate() {
    return candidate;
  }

  int weight() {
    return weight;
  }

  @Override
  public int compareTo(final WeightedCandidate other) {
    return candidate.compareTo(other.candidate);
  }
}
