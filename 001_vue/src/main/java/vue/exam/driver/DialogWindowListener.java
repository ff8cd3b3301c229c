package vue.exam.driver;

/**
 * Marks a component that follows the dialog windows of the delivery.
 */
public interface DialogWindowListener {
}
