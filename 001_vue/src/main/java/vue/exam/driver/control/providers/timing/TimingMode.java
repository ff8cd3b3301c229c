package vue.exam.driver.control.providers.timing;

/**
 * The phase of a section whose time is being counted: the section itself or one of its
 * reviews.
 *
 */
public enum TimingMode {
  /** The items of the section are being answered. */
  SECTION_TIMING,
  /** The review before scoring. */
  PRE_SCORE_REVIEW_TIMING,
  /** The review after scoring. */
  POST_SCORE_REVIEW_TIMING,
  /** The review for comments. */
  COMMENT_REVIEW_TIMING
}
