/*
 * Exposes the ComWidgetInterface operations on a COM dispatch object by calling numbered slots
 * through vtblCall. Each setter packs its arguments into a Variant array. Each getter passes one
 * Variant with a null value and the last flag true, then reads its string back after the call.
 * Every method then releases each Variant in its array. The constructors bind either the
 * ComWidgetInterface id or a caller-supplied Guid, and the static wrap methods turn a zero pointer
 * or a null IUnknown into null.
 */
package vue.exam.driver.ui.components;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.IUnknown;
import com.obtenex.comjni.Variant;
import com.obtenex.comjni.jcw.IDispatchJCW;
import com.obtenex.util.Guid;

class ComWidget extends IDispatchJCW implements ComWidgetInterface {

    protected ComWidget(int ptr) throws ComJniException
    {
        super(ptr, ComWidgetInterface.interfaceId);
    }

    protected ComWidget(IUnknown unknown) throws ComJniException
    {
        super(unknown, ComWidgetInterface.interfaceId);
    }

    protected ComWidget(int ptr, boolean ownerFlag)
    {
        super(ptr, ownerFlag);
    }

    protected ComWidget(int i1, Guid guid) throws ComJniException
    {
        super(i1, guid);
    }

    protected ComWidget(IUnknown unknown, Guid guid) throws ComJniException
    {
        super(unknown, guid);
    }

    /**
     * The middle boolean is not read. The interface id is always ComWidgetInterface's, and
     * ownerFlag goes to the superclass.
     */
    protected ComWidget(int ptr, boolean cafebabe, boolean ownerFlag) throws ComJniException
    {
        super(ptr, ComWidgetInterface.interfaceId, ownerFlag);
    }

    protected ComWidget(int ptr, Guid guid, boolean flag) throws ComJniException
    {
        super(ptr, guid, flag);
    }

    @Override
    public void setValue( String oleString ) throws ComJniException
    {
        // Strings travel as Variants of type 8, the COM string type VT_BSTR, with the last flag
        // false. The getters below pass true in that position with a null value and read the
        // string back from that same Variant afterward.
        Variant variant[] =
        {
            new Variant(oleString, (short) 8, false)
        };
        // The slot number selects which native method runs, and each method in this class uses a
        // distinct one.
        vtblCall(36, variant, ComWidgetInterface.interfaceId);
        // Frees each Variant once vtblCall has returned; nothing reads the array afterward.
        for( int i = 0;
            i < variant.length;
            i++ )
            variant[ i ].release();
    }

    @Override
    public void setValuePair(String caption, String value) throws ComJniException
    {
        Variant variant[] =
        {
            new Variant(caption, (short) 8, false), new Variant(value, (short) 8, false)
        };
        // Caption goes first and value second, the order in which the call receives them.
        vtblCall(32, variant, ComWidgetInterface.interfaceId);
        for( int i = 0;
            i < variant.length;
            i++ )
            variant[ i ].release();
    }

    public static ComWidgetInterface wrap(int i, boolean bool) throws ComJniException
    {
        // Same three-argument path as the subclasses' fromHandleFlag: zero yields null, otherwise
        // bool becomes the owner flag.
        return i == 0 ? null : new ComWidget(i, true, bool);
    }
    
    @Override
    public void setVisible(boolean flag) throws ComJniException
    {
        // Booleans use the two-argument Variant constructor, which takes no type code.
        Variant variant[] =
        {
            new Variant(flag, false)
        };
        vtblCall(52, variant, ComWidgetInterface.interfaceId);
        for( int i = 0;
            i < variant.length;
            i++ )
            variant[ i ].release();
    }
    
    @Override
    public void setEnabled(boolean flag) throws ComJniException
    {
        Variant variant[] =
        {
            new Variant(flag, false)
        };
        vtblCall(44, variant, ComWidgetInterface.interfaceId);
        for( int i = 0;
            i < variant.length;
            i++ )
            variant[ i ].release();
    }
    
    @Override
    public String getValue() throws ComJniException
    {
        Variant variant[] =
        {
            new Variant(null, (short) 8, true)
        };
        vtblCall(56, variant, ComWidgetInterface.interfaceId);
        // The string is read here, before the loop below releases the Variant.
        String s = variant[ 0 ].getString();
        for( int i = 0;
            i < variant.length;
            i++ )
            variant[ i ].release();
        return s;
    }

    public static ComWidgetInterface wrapHandle( int i ) throws ComJniException
    {
        return i == 0 ? null : new ComWidget(i);
    }

    public static ComWidgetInterface wrapOrNull( int i, boolean bool )
    {
        // Unlike wrap and wrapHandle, this method declares no ComJniException, because the
        // two-argument constructor declares none.
        return i == 0 ? null : new ComWidget(i, bool);
    }

    public static ComWidgetInterface wrapUnknown( IUnknown unknown1 ) throws ComJniException
    {
        return unknown1 == null ? null : new ComWidget(unknown1);
    }
    
    @Override
    public String getName() throws ComJniException
    {
        Variant variant[] =
        {
            new Variant(null, (short) 8, true)
        };
        vtblCall(64, variant, ComWidgetInterface.interfaceId);
        String s = variant[ 0 ].getString();
        for( int i = 0;
            i < variant.length;
            i++ )
            variant[ i ].release();
        return s;
    }

    @Override
    public String getTitle() throws ComJniException
    {
        Variant variant[] =
        {
            new Variant(null, (short) 8, true)
        };
        vtblCall(72, variant, ComWidgetInterface.interfaceId);
        String s = variant[ 0 ].getString();
        for( int i = 0;
            i < variant.length;
            i++ )
            variant[ i ].release();
        return s;
    }

    @Override
    public void reset() throws ComJniException
    {
        // The array is empty because this slot takes no arguments, so the release loop runs zero
        // times.
        Variant variant[] =
        {};
        vtblCall(28, variant, ComWidgetInterface.interfaceId);
        for( int i = 0;
            i < variant.length;
            i++ )
            variant[ i ].release();
    }
    
    @Override
    public void setName(String s) throws ComJniException
    {
        Variant variant[] =
        {
            new Variant(s, (short) 8, false)
        };
        vtblCall(60, variant, ComWidgetInterface.interfaceId);
        for( int i = 0;
            i < variant.length;
            i++ )
            variant[ i ].release();
    }   
    
    @Override
    public void setTitle(String newTitle) throws ComJniException
    {
        Variant variant[] =
        {
            new Variant(newTitle, (short) 8, false)
        };
        vtblCall(68, variant, ComWidgetInterface.interfaceId);
        for( int i = 0;
            i < variant.length;
            i++ )
            variant[ i ].release();
    }
    
    @Override
    public void setTooltip(String s) throws ComJniException
    {
        Variant variant[] =
        {
            new Variant(s, (short) 8, false)
        };
        vtblCall(76, variant, ComWidgetInterface.interfaceId);
        for( int i = 0;
            i < variant.length;
            i++ )
            variant[ i ].release();
    }
    
    @Override
    public void setRange(String s, String s1) throws ComJniException
    {
        // s is placed first and s1 second in the argument array.
        Variant variant[] =
        {
            new Variant(s, (short) 8, false), new Variant(s1, (short) 8, false)
        };
        vtblCall(48, variant, ComWidgetInterface.interfaceId);
        for( int i = 0;
            i < variant.length;
            i++ )
            variant[ i ].release();
    }
    
    @Override
    public void setHint(String s) throws ComJniException
    {
        Variant variant[] =
        {
            new Variant(s, (short) 8, false)
        };
        vtblCall(40, variant, ComWidgetInterface.interfaceId);
        for( int i = 0;
            i < variant.length;
            i++ )
            variant[ i ].release();
    }
}
