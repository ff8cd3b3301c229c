package vue.exam.driver.control.providers.eligibility;

/**
 * A reason why an item may not be selected.
 *
 */
public enum Exclusion {
  /** The item is an enemy of an item already selected. */
  ENEMY,
  /** The item was already selected. */
  SELECTED
}
