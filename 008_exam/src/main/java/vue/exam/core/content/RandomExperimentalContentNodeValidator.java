package vue.exam.core.content;

/**
 * Checks experimental content placed at random by the rule for content placed at an interval: the
 * lowest position may not exceed the highest.
 */
public final class RandomExperimentalContentNodeValidator extends IntervalExperimentalContentNodeValidator
{
}
