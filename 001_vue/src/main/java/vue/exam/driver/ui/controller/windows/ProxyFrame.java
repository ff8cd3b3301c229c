package vue.exam.driver.ui.controller.windows;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Proxy window which duplicates the title and icons of a managed window.
 * <p>
 * The frame is placed just below the visible screen area.
 * </p>
 * 
 * <p>
 * Once the managed window is closed, this proxy frame is also released.
 * </p>
 * 
 */
class ProxyFrame
        implements PropertyChangeListener {
    /**
     * The frame itself
     */
    final Frame frame = new JFrame();

    /**
     * Constructor.
     * 
     * @param windowDescriptor descriptor of the application window which is
     *                         packed.
     * @param icon             icon of the window type; the frame icons are
     *                         only set if it is not null.
     */
    ProxyFrame(final WindowDescriptor windowDescriptor, final Image icon) {
        windowDescriptor.addChangeListener(this);
        this.frame.setTitle(windowDescriptor.getTitle());

        if (icon != null) {
            this.frame.setIconImages(windowDescriptor.getFrameDecoration().getImages());
        }

        final int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
        this.frame.setLocation(0, screenHeight + 1);
        this.frame.setSize(5, 5);
        this.frame.addWindowListener(new FrameCloseListener(this, windowDescriptor));
        this.frame.setVisible(true);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        final WindowDescriptor windowDescriptor = (WindowDescriptor) event.getSource();
        if (WindowProperty.TITLE.getPropertyName().equals(event.getPropertyName())) {
            SwingUtilities.invokeLater(new TitleUpdater(this, windowDescriptor));
            if (!WindowManager.traceEnabled) {
                return;
            }
        }

        if (WindowProperty.STATUS.getPropertyName().equals(event.getPropertyName())
                && Integer.valueOf(202).equals(event.getNewValue())) {
            windowDescriptor.removeChangeListener(this);
            SwingUtilities.invokeLater(new FrameDisposer(this));
        }
    }
}
