/*
 * Runnable that applies one flag to a component as both its visibility and its enabled state, so a
 * hidden component is also disabled.
 */
package vue.exam.driver.ui.frame.component;

import java.awt.Component;

final class VisibilityUpdater implements Runnable
{
    private final Component component;

    private final boolean visible;

    private VisibilityUpdater(Component component, boolean visible)
    {
        this.component = component;
        this.visible = visible;
    }

    @Override
    public void run()
    {
        component.setVisible(visible);
        component.setEnabled(visible);
    }

    /**
     * The token is ignored; it only selects this constructor.
     */
    VisibilityUpdater(Component component, boolean visible, PrivateAccessToken token)
    {
        this(component, visible);
    }
}
