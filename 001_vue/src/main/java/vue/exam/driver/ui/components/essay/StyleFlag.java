package vue.exam.driver.ui.components.essay;

import javax.swing.text.AttributeSet;

/**
 * A character style written as an HTML tag pair: opened where the style starts and closed, through the tracker of the open
 * tags, where it ends.
 */
abstract class StyleFlag implements StyledFragment
{
    private final FragmentTracker tracker;

    private final String openTag;

    private final String closeTag;

    /**
     * @param tracker keeps the open tags in order.
     * @param openTag written where the style starts.
     * @param closeTag written where it ends.
     */
    protected StyleFlag(FragmentTracker tracker, String openTag, String closeTag)
    {
        this.tracker = tracker;
        this.openTag = openTag;
        this.closeTag = closeTag;
    }

    /**
     * @param attributes of a run of characters.
     * @return whether the run has this flag's style.
     */
    protected abstract boolean isUnderline(AttributeSet attributes);

    /**
     * @return the open tag if the run has the style and the tag is not open yet, else nothing.
     */
    @Override
    public String toOpenTag(AttributeSet attributes)
    {
        if (isUnderline(attributes) && !tracker.contains(this))
        {
            tracker.track(this);
            return openTag;
        }
        return "";
    }

    /**
     * @return the close tags of this flag and of the tags opened after it if the run lacks the style and the tag is open,
     *         else nothing.
     */
    @Override
    public String toCloseTag(AttributeSet attributes)
    {
        if (!isUnderline(attributes) && tracker.contains(this))
        {
            return tracker.closeUntil(this);
        }
        return "";
    }

    @Override
    public String getOpenTag()
    {
        return openTag;
    }

    @Override
    public String getCloseTag()
    {
        return closeTag;
    }
}
