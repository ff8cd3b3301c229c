package vue.exam.driver.ui.frame.component;

/**
 * A frame component that is the root of its own view, not part of a panel.
 */
public interface RootComponent
{
}
