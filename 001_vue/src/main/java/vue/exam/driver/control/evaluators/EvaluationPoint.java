package vue.exam.driver.control.evaluators;

/**
 * The points of the delivery at which response conditions are evaluated. The point that the
 * delivery has reached is read by the rule sets; nothing in the code base moves it on from
 * {@link #RESPONSE_UPDATED}.
 *
 */
public enum EvaluationPoint {
  /** A condition evaluated at every point. */
  ALWAYS("always"),
  /** Evaluated whenever a response is updated. */
  RESPONSE_UPDATED("responseUpdated"),
  /** Evaluated once the delivery is complete. */
  DELIVERY_COMPLETE("deliveryComplete");

  private final String label;

  EvaluationPoint(final String label) {
    this.label = label;
  }

  /**
   * Returns <code>true</code> if a condition allowed at this point may be evaluated at the given
   * point.
   *
   * @param point the point being reached
   * @return <code>true</code> if this point is {@link #ALWAYS} or equal to <code>point</code>
   */
  public boolean canEvaluate(final EvaluationPoint point) {
    return this == ALWAYS || this == point;
  }

  /**
   * Returns the member whose label matches the given label, ignoring case.
   *
   * @param label the label
   * @return the member
   * @throws IllegalArgumentException if no member has that label
   */
  public static EvaluationPoint memberFromLabel(final String label) {
    for (final EvaluationPoint point : values()) {
      if (point.label.equalsIgnoreCase(label) || point.name().equalsIgnoreCase(label)) {
        return point;
      }
    }
    throw new IllegalArgumentException(label);
  }

  /**
   * Returns the point the delivery has reached.
   *
   * @return the point the delivery has reached
   */
  public static EvaluationPoint getEvaluationPoint() {
    return RESPONSE_UPDATED;
  }
}
