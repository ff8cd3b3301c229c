package vue.exam.core.content;

/**
 * Which elapsed times an administrator may adjust.
 */
public enum ElapsedTimeAdjustmentType
{
	/** No elapsed time may be adjusted. */
	NONE,
	/** Every elapsed time may be adjusted. */
	ALL
}
