package vue.exam.driver.control.providers.ordering;

/**
 * Marks the package constructors that stand for private ones of the orderings.
 *
 */
final class ConstructorMarker {
  private ConstructorMarker() {
  }
}
