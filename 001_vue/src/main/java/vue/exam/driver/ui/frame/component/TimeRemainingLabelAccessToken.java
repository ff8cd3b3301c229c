package vue.exam.driver.ui.frame.component;

/**
 * A type that is never instantiated: a constructor taking it (always passed
 * <code>null</code>) is told apart from the other constructors of its class.
 */
final class TimeRemainingLabelAccessToken
{
    private TimeRemainingLabelAccessToken()
    {
    }
}
