package vue.exam.driver.control.providers.eligibility;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The exclusions recorded for an item: those recorded under its name or its revision, and
 * among them the active ones, recorded under the revision itself (or under the name for an
 * item without a revision).
 *
 */
public final class ExclusionMatch {
  private final Set<Exclusion> exclusions;
  private final Set<Exclusion> active;

  /**
   * Constructor.
   *
   * @param exclusions all exclusions matched
   * @param active the active exclusions
   */
  ExclusionMatch(final Set<Exclusion> exclusions, final Set<Exclusion> active) {
    this.exclusions = Collections.unmodifiableSet(copy(exclusions));
    this.active = Collections.unmodifiableSet(copy(active));
  }

  private static Set<Exclusion> copy(final Set<Exclusion> set) {
    return set.isEmpty() ? EnumSet.noneOf(Exclusion.class) : EnumSet.copyOf(set);
  }

  /** @return all exclusions matched */
  public Set<Exclusion> getExclusions() {
    return exclusions;
  }

  /** @return the active exclusions */
  public Set<Exclusion> getActive() {
    return active;
  }
}
