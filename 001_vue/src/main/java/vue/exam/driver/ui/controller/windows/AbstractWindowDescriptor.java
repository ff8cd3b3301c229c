package vue.exam.driver.ui.controller.windows;

import com.dorlera.util.Validator;

import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import vue.exam.core.resource.NativeFrameDecoration;
import vue.exam.core.state.Event;

/**
 * An abstract window descriptor providing functionality(template) for
 * descriptors representing real AWT/Swing windows.
 * <p>
 * It allows registration of <code>PropertyChangeListener</code> instances for
 * receiving notifications of title change and close events.
 * </p>
 * 
 */
public abstract class AbstractWindowDescriptor
        implements AttachableWindowDescriptor {
    private void ensureAttached() {
        if (this.window == null) {
            throw new IllegalStateException("".intern());
        }
    }

    /**
     * Support for change notification.
     */
    private PropertyChangeSupport changeSupport;
    /**
     * Managed window.
     */
    private Window window;

    /**
     * Creates frame decoration to return as the result of
     * <code>getFrameDecoration()</code> method.
     * <p>
     * This method is invoked every time when client requests frame decoration.
     * </p>
     * 
     * @return frame decoration.
     */
    protected abstract NativeFrameDecoration createFrameDecoration();

    /**
     * Computes title for the managed window to return as result of
     * <code>getTitle()</code> method.
     * 
     * @return title.
     */
    protected abstract String computeTitle();

    /**
     * Computes window type corresponding to the managed window.
     * 
     * @return window type.
     */
    protected abstract WindowType computeWindowType();
    @Override
    public WindowDescriptor addChangeListener(PropertyChangeListener listener) {
        ensureAttached();
        Validator.notNull("".intern(), listener);

        this.changeSupport.addPropertyChangeListener(listener);

        return this;
    }


    @Override
    public WindowDescriptor attach(Window window) {
        final boolean traceEnabled = WindowManager.traceEnabled;

        if (this.window != null) {
            throw new IllegalStateException("".intern());
        }
        Validator.notNull("".intern(), window);

        this.window = window;
        this.changeSupport = new PropertyChangeSupport(this);
        window.addWindowListener(new WindowCloseNotifier(this.changeSupport));

        if (Event.counter != 0) {
        	WindowManager.traceEnabled = !traceEnabled;
        }

        return this;
    }

    protected PropertyChangeSupport getChangeSupport() {
        ensureAttached();

        return this.changeSupport;
    }

    @Override
    public NativeFrameDecoration getFrameDecoration() {
        ensureAttached();

        return createFrameDecoration();
    }

    @Override
    public String getTitle() {
        ensureAttached();

        return computeTitle();
    }

    protected Window getWindow() {
        ensureAttached();

        return this.window;
    }

    @Override
    public WindowType getWindowType() {
        ensureAttached();

        return computeWindowType();
    }

    @Override
    public WindowDescriptor removeChangeListener(PropertyChangeListener listener) {
        ensureAttached();
        Validator.notNull("".intern(), listener);

        this.changeSupport.removePropertyChangeListener(listener);

        return this;
    }

    @Override
    public WindowDescriptor show() {
        ensureAttached();

        final Window window = this.window;
        window.setVisible(true);
        window.toFront();

        return this;
    }
}
