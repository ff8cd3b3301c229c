package vue.exam.driver.ui.controller.windows;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Shows the described window when the candidate activates or restores its
 * proxy frame in the task bar.
 */
final class FrameCloseListener extends WindowAdapter {

    final WindowDescriptor descriptor;

    FrameCloseListener(final ProxyFrame proxy, final WindowDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public void windowActivated(final WindowEvent e) {
        descriptor.show();
    }

    @Override
    public void windowDeiconified(final WindowEvent e) {
        descriptor.show();
    }
}
