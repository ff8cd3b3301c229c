package vue.exam.driver.control.providers;

/**
 * Marks the package constructors that stand for private ones of the providers.
 *
 */
final class ConstructorMarker {
  private ConstructorMarker() {
  }
}
