/*
 * Shows a set of registered components when run and hides them in hide, notifying a separate list
 * of hooks at each step. On run the show hooks fire before the components become visible; on hide
 * the components are hidden first and then the hide hooks fire.
 */
package vue.exam.testdrive.actions;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

public class ToggleAction extends ButtonAction {

    private final HookList showListeners = new HookList();
    private final HookList hideListeners = new HookList();
    private final Collection<JComponent> components = new ArrayList<JComponent>();

    public ToggleAction(AbstractButton button) {
        this.button = button;
    }

    /**
     * Add a JComponent to be shown when the action runs and hidden when it hides.
     */
    public void addComponent(JComponent component) {
        components.add(component);
    }

    public void addShowListener(Hook hook) {
        showListeners.add(hook);
    }

    public void hide() {
        for (JComponent component: components) {
            component.setVisible(false);
        }
        // Hide hooks receive null in place of this action, so they get no reference to the toggle
        // that fired them.
        hideListeners.fire((ToggleAction) null);

    }

    /**
     * Gets the button that activates the Action.
     */
    public AbstractButton getButton() {
        return button;
    }

    @Override
    public void run() {
        showListeners.fire(this);

        for (JComponent component: components) {
            component.setVisible(true);
        }

    }
    
    public void addHideListener(Hook hook) {
        hideListeners.add(hook);
    }
}
