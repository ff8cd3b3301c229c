package vue.exam.driver.ui;

import com.obtenex.axjni.STAThread;
import com.obtenex.comjni.ComJniException;

/**
 * Prepares the native side of the components that run as ActiveX controls
 * (Flash player, 3D viewers, the encryption library): the COM bridge's
 * apartment thread is started once, by the first component that needs it.
 */
public class ComponentStyle {

    /** the COM apartment, <code>null</code> until the bridge is initialized */
    private STAThread apartment;

    /**
     * Starts the COM bridge's apartment thread unless it runs already.
     * @throws IllegalStateException if the bridge cannot be started
     */
    public synchronized void initializeCOMBridge() {
        if (apartment == null) {
            try {
                apartment = new STAThread();
            } catch (final ComJniException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
    }

    /**
     * Prepares for the Flash player control, which runs on the COM bridge.
     * @throws IllegalStateException if the bridge cannot be started
     */
    public void initializeFlashPlayer() {
        initializeCOMBridge();
    }
}
