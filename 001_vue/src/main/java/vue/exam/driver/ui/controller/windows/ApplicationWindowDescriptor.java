/*
 * Presents a native application as a WindowDescriptor so that it can be tracked alongside Swing
 * windows. The wrapped Application supplies the handle, the default title and the bring-to-front
 * behavior. Listeners get a TITLE event from setCustomTitle and a STATUS event carrying 202 from
 * close; 202 is the value the window manager's table model and ProxyFrame treat as closed. No
 * attach step is needed, because the descriptor is fully usable once constructed.
 */
package vue.exam.driver.ui.controller.windows;

import com.dorlera.util.Validator;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.apache.log4j.Logger;

import vue.exam.core.resource.NativeFrameDecoration;
import vue.exam.driver.control.providers.appstore.Application;
import vue.exam.driver.control.providers.appstore.ApplicationHandle;

/**
 * Window descriptor for native application.
 * 
 */
public class ApplicationWindowDescriptor implements WindowDescriptor, ApplicationHandle {
    /**
     * Controllable application.
     */
    private final Application application;
    private final PropertyChangeSupport changeSupport;
    /**
     * Title override; while it is null, getTitle falls back to the application descriptor's label.
     */
    private String customTitle;
    private static final Logger log = Logger.getLogger(ApplicationWindowDescriptor.class);


    /**
     * Constructor.
     * 
     * @param application controllable application.
     */
    public ApplicationWindowDescriptor(final Application application) {
        Validator.notNull("".intern(), application);

        this.application = application;
        this.changeSupport = new PropertyChangeSupport(this);
    }

    @Override
    public WindowDescriptor addChangeListener(final PropertyChangeListener listener) {
        this.changeSupport.addPropertyChangeListener(listener);

        return this;
    }

    @Override
    public int getHandle() {
        return this.application.getHandle();
    }

    /**
     * Not supported.
     * 
     * {@inheritDoc}
     */
    @Override
    public NativeFrameDecoration getFrameDecoration() {
        // Callers that ask for icons, such as ProxyFrame when it is given a non-null icon, would
        // get this exception for an application descriptor.
        throw new UnsupportedOperationException("".intern());
    }

    @Override
    public String getTitle() {
        return this.customTitle == null ? this.application.getDescriptor().getLabel() : this.customTitle;
    }

    @Override
    public WindowType getWindowType() {
        return WindowType.APPLICATION;
    }

    @Override
    public WindowDescriptor removeChangeListener(PropertyChangeListener listener) {
        this.changeSupport.removePropertyChangeListener(listener);

        return this;
    }

    @Override
    public void setCustomTitle(final String customTitle) {
        // The event is fired before the field changes so that getTitle() still returns the old
        // title as the old value. PropertyChangeSupport skips the event when old and new titles
        // are equal and non-null.
        this.changeSupport.firePropertyChange(WindowProperty.TITLE.getPropertyName(), getTitle(),
                customTitle);
        this.customTitle = customTitle;
    }

    @Override
    public WindowDescriptor show() {
        this.application.toFront();

        return this;
    }

    /**
     * Notifies listeners that this application window is closed and logs it.
     */
    @Override
    public void close() {
        // The null old value makes the event fire on every call, because PropertyChangeSupport
        // suppresses only equal, non-null pairs. Listeners remove this descriptor when they see
        // 202.
        this.changeSupport.firePropertyChange(WindowProperty.STATUS.getPropertyName(), null,
                (Integer) 202);
        log.info(String.format("".intern(), this.application.getDescriptor().getLabel(), this.customTitle));
    }
}
