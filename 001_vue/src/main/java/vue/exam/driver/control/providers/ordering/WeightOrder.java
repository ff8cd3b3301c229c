package vue.exam.driver.control.providers.ordering;

import java.util.Comparator;

/**
 * Orders the lookup tables of an ACT adaptive ordering by their value at the current score,
 * the greatest first.
 *
 */
final class WeightOrder implements Comparator<LookupTable> {
  private final double score;

  WeightOrder(final double score) {
    this.score = score;
  }

  @Override
  public int compare(final LookupTable first, final LookupTable second) {
    return Double.compare(second.valueAt(score), first.valueAt(score));
  }
}
