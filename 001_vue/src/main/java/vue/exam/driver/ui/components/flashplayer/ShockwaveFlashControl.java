/*
 * Wraps the Shockwave Flash COM control on top of ShockwaveFlash and adds factory methods and
 * event listener registration. Instances come from a window handle, an existing IUnknown, a
 * pointer, or a new COM instance created from CLSID and ShockwaveFlashApi.IID. Each registered
 * listener is wrapped in its own FlashPlayerEventSink, advised on this control and kept in
 * listeners. This lets removal find the sink by listener identity and unadvise it.
 */
package vue.exam.driver.ui.components.flashplayer;

import vue.exam.core.state.Event;

/**
 * Shockwave Flash COM 控件包装
 */
public class ShockwaveFlashControl
        extends vue.exam.driver.ui.components.flashplayer.ShockwaveFlash
        implements vue.exam.driver.ui.components.flashplayer.ShockwaveFlashApi
{
    public static com.obtenex.util.Guid CLSID = new com.obtenex.util.Guid((int) (-763569298), (short) (-20883), (short) (4559), new char[]{});

    /**
     * A zero handle returns null instead of an object, so callers must check the result.
     */
    public static vue.exam.driver.ui.components.flashplayer.ShockwaveFlashControl fromHandle(int hWnd, boolean bManaged) throws com.obtenex.comjni.ComJniException
    {
        if (hWnd == 0) return null;
        return new vue.exam.driver.ui.components.flashplayer.ShockwaveFlashControl(hWnd, bManaged);
    }


    public static vue.exam.driver.ui.components.flashplayer.ShockwaveFlashControl fromHandle(int hWnd) throws com.obtenex.comjni.ComJniException
    {
        if (hWnd == 0) return null;
        return new vue.exam.driver.ui.components.flashplayer.ShockwaveFlashControl(hWnd);
    }


    /**
     * ControlCreateTask uses this; a null IUnknown returns null.
     */
    public static vue.exam.driver.ui.components.flashplayer.ShockwaveFlashControl fromUnknown2(com.obtenex.comjni.IUnknown comIUnk) throws com.obtenex.comjni.ComJniException
    {
        if (comIUnk == null) return null;
        return new vue.exam.driver.ui.components.flashplayer.ShockwaveFlashControl(comIUnk);
    }

    /**
     * Passes true as bStrict to the three-argument constructor.
     */
    public static vue.exam.driver.ui.components.flashplayer.ShockwaveFlashControl fromPointerTrusted(int pPtr, boolean managed) throws com.obtenex.comjni.ComJniException
    {
        if (pPtr == 0) return null;
        return new vue.exam.driver.ui.components.flashplayer.ShockwaveFlashControl(pPtr, true, managed);
    }

    protected ShockwaveFlashControl(int hWnd, boolean bManaged) throws com.obtenex.comjni.ComJniException
    {
        super(hWnd, bManaged);
    }

    protected ShockwaveFlashControl(int hWnd) throws com.obtenex.comjni.ComJniException
    {
        super(hWnd);
    }

    protected ShockwaveFlashControl(com.obtenex.comjni.IUnknown comIUnk) throws com.obtenex.comjni.ComJniException
    {
        super(comIUnk);
    }

    protected ShockwaveFlashControl(int hWnd, boolean bStrict, boolean bManaged) throws com.obtenex.comjni.ComJniException
    {
        super(hWnd, bStrict, bManaged);
    }

    /**
     * Creates a new COM instance, passing serverType to coCreateInstance as its extra argument.
     */
    public ShockwaveFlashControl(short serverType) throws com.obtenex.comjni.ComJniException
    {
        super(com.obtenex.comjni.ComLib.coCreateInstance(vue.exam.driver.ui.components.flashplayer.ShockwaveFlashControl.CLSID, vue.exam.driver.ui.components.flashplayer.ShockwaveFlashApi.IID, serverType), false);
    }

    public ShockwaveFlashControl() throws com.obtenex.comjni.ComJniException
    {
        super(com.obtenex.comjni.ComLib.coCreateInstance(vue.exam.driver.ui.components.flashplayer.ShockwaveFlashControl.CLSID, vue.exam.driver.ui.components.flashplayer.ShockwaveFlashApi.IID), false);
    }

    public void addEventListener(vue.exam.driver.ui.components.flashplayer.FlashPlayerEventListener event) throws com.obtenex.comjni.ComJniException
    {
        boolean z = eventFlag;
        // Each call makes a new sink, so registering the same listener twice creates two sinks and
        // one removal takes off only the first.
        vue.exam.driver.ui.components.flashplayer.FlashPlayerEventSink eventSink = new vue.exam.driver.ui.components.flashplayer.FlashPlayerEventSink(event);
        // If advise throws, the sink is not stored in listeners.
        eventSink.advise(this, vue.exam.driver.ui.components.flashplayer.FlashPlayerEventListener.IID);
        listeners.addElement(eventSink);
        if (vue.exam.core.state.Event.flowCounter != 0)
            eventFlag = !z;
    }

    public void removeEventListener(vue.exam.driver.ui.components.flashplayer.FlashPlayerEventListener event) throws com.obtenex.comjni.ComJniException
    {
        boolean z = eventFlag;
        int ia = 0;
        while (ia < listeners.size())
        {
            // Compares with ==, so the caller must pass the exact listener object that was given
            // to addEventListener.
            if (((vue.exam.driver.ui.components.flashplayer.FlashPlayerEventSink) listeners.get(ia)).listener == event)
            {
                ((com.obtenex.comjni.JDispEventHandler) listeners.get(ia)).unAdvise(this);
                listeners.removeElementAt(ia);
                // Returning right after the removal means only the first matching sink is removed.
                return;
            }
            ia++;
            if (z)
            {
                Event.flowCounter++;
                break;
            }
        }
        // Reached when no stored sink wraps the given listener.
        throw new IllegalArgumentException(errorMessage);
    }

    /**
     * Raw Vector of FlashPlayerEventSink objects, which is why removeEventListener casts each
     * element.
     */
    java.util.Vector listeners = new java.util.Vector<>();
    public static boolean eventFlag = false;

    private static final String errorMessage;

    static
    {
        //解码混淆的字符串
        char[] chars = "".toCharArray();
        // Each character is XORed with one of five keys chosen by its index modulo 5, and the
        // result is interned.
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] ^= key;
        }
        errorMessage = new String(chars).intern();
    }


}
