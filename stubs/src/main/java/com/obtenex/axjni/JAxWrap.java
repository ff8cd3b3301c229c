/* Stand-in for the third-party COM/ActiveX bridge (com.obtenex), outside code that no registry serves: the native host window of an ActiveX control. It creates no native control here. */
package com.obtenex.axjni;

import com.obtenex.axjni.impl.IWinMSG;

import java.awt.Component;

public class JAxWrap {

    private final Component component;
    private String progId;

    public JAxWrap(final Component component) {
        this.component = component;
    }

    /** Would create the control of the given ProgID in the host window; no native control is made. */
    public void init(final String progId) {
        this.progId = progId;
    }

    /** A window message for the host; none is handled here. */
    public int event(final IWinMSG message, final int[] result) {
        return 0;
    }

    @Override
    public String toString() {
        return "JAxWrap[" + this.progId + " in " + this.component.getName() + ']';
    }
}
