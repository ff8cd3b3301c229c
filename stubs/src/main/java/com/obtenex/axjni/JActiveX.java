/* Stand-in for the third-party COM/ActiveX bridge (com.obtenex), outside code that no registry serves: a Swing component hosting an ActiveX control. It is a plain panel that creates no native control, so no init event ever fires and every call that needs the control fails with a ComJniException; only a ProgID for which a stand-in host program is installed (a JActiveX.Host found through java.util.ServiceLoader) gets a control, whose init event then fires. */
package com.obtenex.axjni;

import com.obtenex.axjni.event.AxEvent;
import com.obtenex.axjni.event.AxEventListener;
import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.IUnknown;

import java.util.List;
import java.util.ServiceLoader;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class JActiveX extends JPanel {

    private static final long serialVersionUID = 1L;

    /** The native host of the control, made when the component becomes displayable. */
    protected JAxWrap m_ax;

    private final String progId;
    private final List<AxEventListener> listeners = new CopyOnWriteArrayList<AxEventListener>();
    private IAxCreator axCreator;
    /** The pointer of the control made by a stand-in host program; 0 while there is none. */
    private int controlPtr;

    /** A stand-in host program that provides the ActiveX control of a ProgID; installed as a java.util.ServiceLoader provider. */
    public interface Host {
        boolean hosts(String progId);
    }

    public JActiveX(final String progId) {
        this.progId = progId;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        if (this.m_ax == null) {
            this.m_ax = new JAxWrap(this);
            this.m_ax.init(this.progId);
            for (final Host host : ServiceLoader.load(Host.class)) {
                if (host.hosts(this.progId)) {
                    createHostedControl();
                    break;
                }
            }
        }
    }

    /** The host program made the control: it gets a pointer and a creator, and its listeners are told once the component is shown. */
    private void createHostedControl() {
        final JAxWrap created = this.m_ax;
        this.controlPtr = System.identityHashCode(created) | 1;
        if (this.axCreator == null) {
            this.axCreator = new IAxCreator() {
            };
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (JActiveX.this.m_ax == created) {
                    for (final AxEventListener listener : JActiveX.this.listeners) {
                        listener.init(new AxEvent(JActiveX.this));
                    }
                }
            }
        });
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

    /** The marshalled pointer of the created control; 0 when none is created. */
    public int getUnmarshalledControlPtr() {
        return this.controlPtr;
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

    /** Whether the native window follows the component when it moves to another parent; there is no native window here. */
    public void setReparenting(final boolean reparenting) {
    }

    /** Destroys the native control; a later addNotify makes a new one. The listeners stay (callers remove their own). */
    public void release() {
        this.controlPtr = 0;
        this.m_ax = null;
    }
}
