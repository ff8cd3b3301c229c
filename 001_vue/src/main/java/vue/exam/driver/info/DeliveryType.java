package vue.exam.driver.info;

/**
 * The kinds of delivery.
 */
public enum DeliveryType {
    /** an exam delivered to a candidate */
    EXAM
}
