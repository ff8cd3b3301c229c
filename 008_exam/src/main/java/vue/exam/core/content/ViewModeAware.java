package vue.exam.core.content;

/**
 * Something that knows which {@link ViewMode} its content is shown in.
 */
public interface ViewModeAware
{
	ViewMode getViewMode();
}
