/* Stand-in for the third-party COM/ActiveX bridge (com.obtenex), outside code that no registry serves: an event of an ActiveX control's life (created, done). */
package com.obtenex.axjni.event;

import java.awt.Component;
import java.util.EventObject;

public class AxEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public AxEvent(final Component control) {
        super(control);
    }

    public Component getComponent() {
        return (Component) getSource();
    }
}
