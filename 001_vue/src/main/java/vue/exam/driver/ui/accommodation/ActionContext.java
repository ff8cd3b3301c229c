package vue.exam.driver.ui.accommodation;

import java.awt.Color;

/**
 * What an accommodation action works with: the trigger that set it off, the accommodation's search strategy and the highlight
 * colour.
 */
public class ActionContext
{
	private final TriggerEvent event;

	private final SearchStrategy2 searchStrategy;

	private Color highlightColor;

	/**
	 * @param event the trigger.
	 * @param searchStrategy finds the resources of the action; null if the accommodation has none.
	 */
	public ActionContext(final TriggerEvent event, final SearchStrategy2 searchStrategy)
	{
		this.event = event;
		this.searchStrategy = searchStrategy;
	}

	public TriggerEvent getEvent()
	{
		return event;
	}

	public SearchStrategy2 getSearchStrategy()
	{
		return searchStrategy;
	}

	public Color getHighlightColor()
	{
		return highlightColor;
	}

	void setHighlightColor(final Color highlightColor)
	{
		this.highlightColor = highlightColor;
	}
}
