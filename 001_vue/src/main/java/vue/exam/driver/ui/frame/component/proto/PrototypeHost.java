package vue.exam.driver.ui.frame.component.proto;

/**
 * A container that keeps the prototype a template puts into it instead of
 * showing it.
 *
 * @param <T> the type of the prototype's copies
 */
public interface PrototypeHost<T> {

    /**
     * @return the prototype put into the container, <code>null</code> if none
     */
    Prototype<T> getPrototype();
}
