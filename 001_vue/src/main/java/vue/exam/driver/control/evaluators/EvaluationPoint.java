package vue.exam.driver.control.evaluators;

import com.dorlera.util.Validator;

/**
 * The points of the delivery at which response conditions are evaluated. The point that the
 * delivery has reached is held for the whole program and read by the rule sets.
 *
 */
public enum EvaluationPoint {
  /** A condition evaluated at every point. */
  ALWAYS("always"),
  /** Evaluated whenever a response is updated. */
  RESPONSE_UPDATED("responseUpdated"),
  /** Evaluated once the delivery is complete. */
  DELIVERY_COMPLETE("deliveryComplete");

  /** The point the delivery has reached. */
  private static volatile EvaluationPoint current = RESPONSE_UPDATED;

  private final String label;

  EvaluationPoint(final String label) {
    this.label = label;
  }

  /**
   * Returns the label of this point as written in the content.
   *
   * @return the label of this point
   */
  public String getLabel() {
    return label;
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
    return current;
  }

  /**
   * Sets the point the delivery has reached.
   *
   * @param point the point, not null
   */
  public static void setEvaluationPoint(final EvaluationPoint point) {
    Validator.notNull("point", point);
    current = point;
  }
}
