package vue.exam.driver.ui.accommodation;

/**
 * An action that an accommodation performs when a trigger occurs.
 */
public interface AccommodationAction
{
	/**
	 * Performs the action.
	 *
	 * @param context the trigger and the search strategy of the accommodation.
	 */
	void execute(ActionContext context);

	/**
	 * Undoes what the action did.
	 */
	void reset();
}
