/* Stand-in for the third-party COM/ActiveX bridge (com.obtenex), outside code that no registry serves: a Swing component hosting an ActiveX control. It is a plain panel that creates no native control, so no init event ever fires and every call that needs the control fails with a ComJniException. */
package com.obtenex.axjni;

import com.obtenex.axjni.event.AxEventListener;
import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.IUnknown;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

public class JActiveX extends JPanel {

    private static final long serialVersionUID = 1L;

    /** The native host of the control, made when the component becomes displayable. */
    protected JAxWrap m_ax;

    private final String progId;
    private final List<AxEventListener> listeners = new CopyOnWriteArrayList<AxEventListener>();
    private IAxCreator axCreator;
    private boolean reparenting;

    public JActiveX(final String progId) {
        this.progId = progId;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        if (this.m_ax == null) {
            this.m_ax = new JAxWrap(this);
            this.m_ax.init(this.progId);
        }
    }

    public void addAxEventListener(final AxEventListener listener) {
        this.listeners.add(listener);
    }

    public void removeAxEventListener(final AxEventListener listener) {
        this.listeners.remove(listener);
    }

    /** Runs the task on the control's apartment thread and waits for it: here, the calling thread. */
    public void staCall(final Runnable task) {
        task.run();
    }

    /** The marshalled pointer of the created control; 0, as none is created. */
    public int getUnmarshalledControlPtr() {
        return 0;
    }

    public IUnknown getUnknown() throws ComJniException {
        throw new ComJniException("No ActiveX control: " + this.progId + " is not available", ComJniException.E_FAIL);
    }

    public IAxCreator getAxCreator() throws ComJniException {
        if (this.axCreator == null) {
            throw new ComJniException("No ActiveX control: " + this.progId + " has no creator", ComJniException.E_FAIL);
        }
        return this.axCreator;
    }

    public void setAxCreator(final IAxCreator axCreator) {
        this.axCreator = axCreator;
    }

    /** Whether the native window follows the component when it moves to another parent. */
    public void setReparenting(final boolean reparenting) {
        this.reparenting = reparenting;
    }

    /** Destroys the native control and drops the listeners. */
    public void release() {
        this.listeners.clear();
        this.m_ax = null;
    }
}
