package vue.exam.driver.ui.inputs;

import java.util.EventListener;

/**
 * Told of the inputs that a component takes.
 */
public interface InputListener extends EventListener {

    /**
     * @param event the input taken and its component.
     */
    void processEvent(InputEvent event);
}
