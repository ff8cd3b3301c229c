package vue.exam.driver.control.providers.evaluation;

/**
 * Chooses the entry of a lookup table to use for an input value that lies between two keys:
 * the lower key, the upper key or the nearest one (the upper on a tie).  Without a named
 * neighbour, the lower key is used.
 *
 */
final class KeyFinder {
  private final String neighbour;

  /**
   * Creates a finder taking the lower key.
   *
   * @param owner the engine
   */
  KeyFinder(final MappedEvaluator owner) {
    this(owner, "lower");
  }

  /**
   * Creates a finder taking the named neighbour.
   *
   * @param owner the engine
   * @param neighbour lower, upper or nearest
   */
  KeyFinder(final MappedEvaluator owner, final String neighbour) {
    this.neighbour = neighbour;
  }

  /**
   * Returns the key to use for the input.
   *
   * @param input the input value
   * @param lower the greatest key below the input
   * @param upper the least key above the input
   * @return the key to use
   */
  Double findKey(final Double input, final Double lower, final Double upper) {
    if ("upper".equals(neighbour)) {
      return upper;
    }
    if ("nearest".equals(neighbour)) {
      return input.doubleValue() - lower.doubleValue() < upper.doubleValue() - input.doubleValue()
          ? lower
          : upper;
    }
    return lower;
  }
}
