package vue.exam.driver.info;

/**
 * The kinds of review of a delivered exam.
 */
public enum ExamReviewType {
    /** no review kind given */
    NOT_DEFINED
}
