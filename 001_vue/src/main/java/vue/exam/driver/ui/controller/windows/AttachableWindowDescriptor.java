package vue.exam.driver.ui.controller.windows;

import java.awt.Window;

/**
 * A window descriptor that describes a Swing window once attached to it.
 */
public interface AttachableWindowDescriptor extends WindowDescriptor {

    /**
     * @param window the window to describe
     * @return this descriptor
     * @throws IllegalStateException if a window is attached already
     */
    WindowDescriptor attach(Window window);
}
