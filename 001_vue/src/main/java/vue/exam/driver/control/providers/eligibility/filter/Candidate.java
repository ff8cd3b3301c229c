package vue.exam.driver.control.providers.eligibility.filter;

import com.dorlera.util.Validator;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.eligibility.Eligibility;

/**
 * A child content node offered to an ordering, with its eligibility.  Candidates order by
 * eligibility, the best first; candidates of equal eligibility share an order and are
 * interchangeable.
 *
 */
public final class Candidate implements Comparable<Candidate> {
  private final ContentNode node;
  private final ProviderNode providerNode;
  private Eligibility eligibility;

  /**
   * Constructor.
   *
   * @param node the content node, not null
   * @param providerNode the provider node offering it
   * @param eligibility its eligibility, not null
   */
  public Candidate(
      final ContentNode node,
      final ProviderNode providerNode,
      final Eligibility eligibility) {
    Validator.notNull("node", node);
    Validator.notNull("eligibility", eligibility);
    this.node = node;
    this.providerNode = providerNode;
    this.eligibility = eligibility;
  }

  /** @return the content node */
  public ContentNode getNode() {
    return node;
  }

  /** @return the provider node offering the candidate */
  public ProviderNode getProviderNode() {
    return providerNode;
  }

  /** @return the eligibility of the candidate */
  public Eligibility getEligibility() {
    return eligibility;
  }

  /** @param eligibility the new eligibility, not null */
  void setEligibility(final Eligibility eligibility) {
    Validator.notNull("eligibility", eligibility);
    this.eligibility = eligibility;
  }

  /** @return the rank of the eligibility of the candidate */
  public int getRank() {
    return eligibility.getRank();
  }

  /** @return the order of the candidate: its rank */
  public int getOrder() {
    return getRank();
  }

  /** @return the priority of the candidate: its rank, candidates of equal priority being interchangeable */
  public int getPriority() {
    return getRank();
  }

  @Override
  public int compareTo(final Candidate other) {
    return Integer.compare(getOrder(), other.getOrder());
  }

  @Override
  public String toString() {
    return "Candidate(" + node.getContentName() + ", " + eligibility + ")";
  }
}
