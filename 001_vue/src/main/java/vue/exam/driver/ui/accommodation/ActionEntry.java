package vue.exam.driver.ui.accommodation;

/**
 * One action of an accommodation: the bean type that performs it and the name of the action.
 */
final class ActionEntry
{
	private final String type;

	/**
	 * @param type the action node's type; the name of the bean that performs it.
	 * @param name the action's URI.
	 */
	ActionEntry(final String type, final String name)
	{
		this.type = type;
	}

	String getType()
	{
		return type;
	}
}
