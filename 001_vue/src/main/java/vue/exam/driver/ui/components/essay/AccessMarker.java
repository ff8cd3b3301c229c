package vue.exam.driver.ui.components.essay;

/**
 * Marks the package constructors of the essay classes that other classes use; no instance is ever made.
 */
public final class AccessMarker {

    private AccessMarker() {
    }
}
