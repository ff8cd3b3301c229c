/*
 * Wraps a COM object that raises events and tracks the EventSink listeners connected to it. It is
 * built like the other wrappers here: through coCreateInstance with its own class id and the
 * ZoomorphixControl interface id, or from an existing pointer or IUnknown. addSink advises a new
 * SinkConnection on this source and records it in sinks. removeSink finds that connection by sink
 * identity, unadvises it and drops it from the list.
 */
package vue.exam.driver.ui.components;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.ComLib;
import com.obtenex.comjni.IUnknown;
import com.obtenex.util.Guid;

import java.util.Vector;

class ComEventSource extends DispatchProxy {

    static public final Guid interfaceId = new Guid(0x76c113a2, (short) 0x1ce5, (short) 0x4d8c, new char[] {});

    /**
     * One SinkConnection per advised sink, in the order added. It is a raw Vector, so entries are
     * cast when read.
     */
    Vector sinks = new Vector();

    public ComEventSource() throws ComJniException
    {
        super(ComLib.coCreateInstance(ComEventSource.interfaceId, ZoomorphixControl.interfaceId), false);
    }

    protected ComEventSource(int ptr) throws ComJniException
    {
        super(ptr);
    }

    protected ComEventSource(IUnknown unknown) throws ComJniException
    {
        super(unknown);
    }

    public ComEventSource(short shorts) throws ComJniException
    {
        super(ComLib.coCreateInstance(ComEventSource.interfaceId, ZoomorphixControl.interfaceId, shorts), false);
    }

    protected ComEventSource(int ptr, boolean flag)
    {
        super(ptr, flag);
    }

    protected ComEventSource(int i1, boolean flag, boolean ownedFlag) throws ComJniException
    {
        super(i1, flag, ownedFlag);
    }

    public void addSink( EventSink sink ) throws ComJniException
    {
        SinkConnection sinkconnection = new SinkConnection(sink);
        // Advise runs before the connection is stored, so if it throws, sinks is left unchanged.
        sinkconnection.advise(this, EventSink.interfaceId);
        sinks.addElement(sinkconnection);
    }

    public static ComEventSource fromHandleFlag( int i, boolean flag ) throws ComJniException
    {
        return i == 0 ? null : new ComEventSource(i, true, flag);
    }

    public static ComEventSource fromHandle( int i ) throws ComJniException
    {
        return i == 0 ? null : new ComEventSource(i);
    }

    public static ComEventSource fromHandleOwned( int i, boolean flag )
    {
        return i == 0 ? null : new ComEventSource(i, flag);
    }

    public static ComEventSource fromUnknown( IUnknown unknown1 ) throws ComJniException
    {
        return unknown1 == null ? null : new ComEventSource(unknown1);
    }

    public void removeSink( EventSink sink ) throws ComJniException
    {
        for( int i = 0;
            i < sinks.size();
            i++ )
            if ( ((SinkConnection)sinks.get(i)).sink == sink ) {
                ((SinkConnection)sinks.get(i)).unAdvise(this);
                sinks.removeElementAt(i);
                return;
            }
        // Reached only when no stored connection holds this sink, which includes the case where
        // sinks is empty.
        throw new IllegalArgumentException();
    }

}
