/*
 * Wraps a COM object as a ComWidget. It either creates a new instance through
 * ComLib.coCreateInstance, using its own class id and the ComWidgetInterface id, or adopts an
 * existing raw pointer or IUnknown. The static factories return null for a zero pointer or a null
 * IUnknown instead of building a wrapper, so callers must check the result.
 */
package vue.exam.driver.ui.components;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.ComLib;
import com.obtenex.comjni.IUnknown;
import com.obtenex.util.Guid;

class ComDispatchView extends ComWidget {

    /**
     * Class id passed first to coCreateInstance by both creating constructors.
     */
    static public final Guid interfaceId = new Guid(0xceddfaac, (short) 0x738e, (short) 0x4f08, new char[] {});
    
    public ComDispatchView() throws ComJniException
    {
        super(ComLib.coCreateInstance(ComDispatchView.interfaceId, ComWidgetInterface.interfaceId), false);
    }

    protected ComDispatchView(int ptr) throws ComJniException
    {
        super(ptr);
    }

    protected ComDispatchView(IUnknown unknown) throws ComJniException
    {
        super(unknown);
    }

    public ComDispatchView(short shorts) throws ComJniException
    {
        super(ComLib.coCreateInstance(ComDispatchView.interfaceId, ComWidgetInterface.interfaceId, shorts), false);
    }

    protected ComDispatchView(int ptr, boolean flag)
    {
        super(ptr, flag);
    }

    protected ComDispatchView(int i1, boolean flag, boolean ownedFlag) throws ComJniException
    {
        super(i1, flag, ownedFlag);
    }

    public static ComDispatchView fromHandleFlag( int i, boolean flag ) throws ComJniException
    {
        // ComWidget's three-argument constructor does not read the middle flag. It binds the
        // ComWidgetInterface id and passes flag on as the owner flag.
        return i == 0 ? null : new ComDispatchView(i, true, flag);
    }

    public static ComDispatchView fromHandle(int i) throws ComJniException
    {
        return i == 0 ? null : new ComDispatchView(i);
    }

    public static ComDispatchView fromHandleOwned( int i, boolean flag )
    {
        return i == 0 ? null : new ComDispatchView(i, flag);
    }

    public static ComDispatchView fromUnknown(IUnknown unknown1) throws ComJniException
    {
        return unknown1 == null ? null : new ComDispatchView(unknown1);
    }
}
