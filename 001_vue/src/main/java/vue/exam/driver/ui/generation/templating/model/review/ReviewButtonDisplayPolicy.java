package vue.exam.driver.ui.generation.templating.model.review;

/**
 * When a review panel button (review all, review incomplete, review marked) is
 * shown, as a template names it in the button's policy attribute.
 */
public enum ReviewButtonDisplayPolicy {
    /** the button is shown whether or not there are items to review */
    NO_ITEMS_REQUIRED,
    /** the button is shown only while there are items it would review */
    ITEMS_REQUIRED
}
