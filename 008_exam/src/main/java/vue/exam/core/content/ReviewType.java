package vue.exam.core.content;

/**
 * The kinds of review a review point offers.
 */
public enum ReviewType
{
	/** Review before the section is scored. */
	PRESCORE,
	/** Review after the section is scored. */
	POSTSCORE,
	/** Review of the candidate's comments. */
	COMMENT
}
