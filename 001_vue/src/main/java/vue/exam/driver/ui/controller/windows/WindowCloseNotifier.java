package vue.exam.driver.ui.controller.windows;

import com.dorlera.util.Validator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeSupport;

/**
 * A helper class which externalizes window close notifications by catching
 * window close events.
 * 
 */
class WindowCloseNotifier
        extends WindowAdapter {
    /**
     * Constructor.
     * 
     * @param changeSupport support for change notification.
     */
    WindowCloseNotifier(final PropertyChangeSupport changeSupport) {
        Validator.notNull("".intern(), changeSupport);

        this.changeSupport = changeSupport;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        this.changeSupport.firePropertyChange(WindowProperty.STATUS.getPropertyName(), e
                .getOldState(), 202);
    }

    /**
     * Support for change notification.
     */
    private PropertyChangeSupport changeSupport;
}
