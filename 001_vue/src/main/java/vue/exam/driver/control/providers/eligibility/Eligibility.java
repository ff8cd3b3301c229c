package vue.exam.driver.control.providers.eligibility;

import java.util.Set;

/**
 * How freely content may be selected, from strict (no exclusion applies) to none (not
 * eligible).  Each level names the next, looser one; a node takes the first level, starting
 * from the strictest, that accepts its exclusions.  A lower rank is a better eligibility.
 *
 */
public enum Eligibility {
  /** Eligible: no exclusion applies. */
  STRICT(0),
  /** Not eligible. */
  NONE(1);

  private final int rank;

  Eligibility(final int rank) {
    this.rank = rank;
  }

  /** @return the rank of this level; a lower rank is a better eligibility */
  public int getRank() {
    return rank;
  }

  /** @return <code>true</code> unless this is {@link #NONE} */
  public boolean isEligible() {
    return this != NONE;
  }

  /**
   * Returns <code>true</code> if content with the given exclusions is eligible at this level:
   * strict eligibility accepts no exclusion, and none accepts all.
   *
   * @param exclusions the exclusions of the content
   * @return <code>true</code> if this level accepts them
   */
  public boolean accepts(final Set<Exclusion> exclusions) {
    return this == NONE || exclusions.isEmpty();
  }

  /** @return the next, looser level, or null after {@link #NONE} */
  public Eligibility next() {
    return this == STRICT ? NONE : null;
  }
}
