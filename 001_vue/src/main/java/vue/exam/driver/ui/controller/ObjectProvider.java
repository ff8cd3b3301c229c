package vue.exam.driver.ui.controller;

/**
 * Gives an object that is made after the objects which need it, such as the
 * {@link UIController} handed to the item controller factories: they look it up
 * each time they use it instead of holding it from their own creation.
 *
 * @param <T> the type of the object given
 */
public interface ObjectProvider<T> {

    /**
     * @return the object, as it is now
     */
    T getObject();
}
