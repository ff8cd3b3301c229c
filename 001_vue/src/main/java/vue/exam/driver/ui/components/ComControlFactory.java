package vue.exam.driver.ui.components;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.IUnknown;

/**
 * Wraps the hosted zoomorphix ActiveX object for calls through its dispatch interface.
 */
final class ComControlFactory {

    private ComControlFactory() {
    }

    /**
     * @param unknown the hosted object.
     * @return its control interface, or null if there is no object.
     * @throws ComJniException if the object lacks the interface.
     */
    static ZoomorphixControl create(final IUnknown unknown) throws ComJniException {
        return DispatchProxy.fromUnknown(unknown);
    }
}
