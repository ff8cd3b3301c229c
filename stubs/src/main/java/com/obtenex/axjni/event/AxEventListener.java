/* Stand-in for the third-party COM/ActiveX bridge (com.obtenex), outside code that no registry serves: listener of an ActiveX control's life. */
package com.obtenex.axjni.event;

import java.util.EventListener;

public interface AxEventListener extends EventListener {

    /** The native control has been created. */
    void init(AxEvent event);

    /** The native control has been destroyed. */
    void done(AxEvent event);
}
