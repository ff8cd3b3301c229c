package vue.exam.driver.ui.frame.component;

/**
 * The frame that the frame components (panel buttons, combo boxes) are
 * registered with.
 */
public interface FrameContext
{
}
