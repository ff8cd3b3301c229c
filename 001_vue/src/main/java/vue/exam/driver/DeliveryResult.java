package vue.exam.driver;

/**
 * How a delivery ended.
 */
public enum DeliveryResult {
    /** the candidate finished the exam */
    DELIVERY_COMPLETED,
    /** an administrator stopped the exam */
    ADMINISTRATOR_INTERRUPTED,
    /** the candidate stopped the exam */
    USER_INTERRUPTED,
    /** an error stopped the exam */
    EXCEPTION_OCCURRED
}
