package vue.exam.driver.ui.frame.component.proto;

/**
 * A component a template places only as a model: the frame makes copies of it
 * for the entries it shows (e.g. a button per external application).
 *
 * @param <T> the type of the copies
 */
public interface Prototype<T> {

    /**
     * @return a new copy of the prototype
     */
    T getCopy();
}
