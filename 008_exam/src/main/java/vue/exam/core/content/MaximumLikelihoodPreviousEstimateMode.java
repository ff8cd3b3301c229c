package vue.exam.core.content;

/**
 * Where a maximum likelihood theta estimate starts when the previous estimate is suspect. The
 * content names a mode by its text (MLE_PRIOR_ESTIMATE), which {@link #toString()} returns.
 */
public enum MaximumLikelihoodPreviousEstimateMode
{
	/** Start halfway between the previous and the initial estimate. */
	HALF_WAY_BETWEEN_PREVIOUS_AND_INITIAL_ESTIMATE_MODE("halfway_estimate"),
	/** Start from a root found by bisection. */
	SUSPECTED_FALSE_MAX_MODE("bisection_estimate");

	private final String text;

	private MaximumLikelihoodPreviousEstimateMode(final String text)
	{
		this.text = text;
	}

	@Override
	public String toString()
	{
		return text;
	}
}
