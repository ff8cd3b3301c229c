/*
 * Receives IDispatch event calls from the Flash COM control and forwards four of them to one
 * FlashPlayerEventListener: ready-state change, progress, FSCommand and FlashCall. invoke maps
 * each DISPID to one listener method and reads the needed arguments from the native parameter
 * array as ints or BSTR strings. It reports problems as HRESULT codes instead of throwing.
 * ShockwaveFlashControl.addEventListener creates one sink per listener and advises it on the
 * control. The static handling flag changes how arguments are located for every sink at once.
 */
package vue.exam.driver.ui.components.flashplayer;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.JDispEventHandler;
import com.obtenex.comjni.Variant;

/**
 * 播放器事件收集器  com组件实现接口
 *
 */
public class FlashPlayerEventSink extends JDispEventHandler
{

    /**
     * Compile-time constant; invoke does not read it.
     */
    public final static boolean DEBUG = false;
    public final FlashPlayerEventListener listener;

    public FlashPlayerEventSink(FlashPlayerEventListener l)
    {
        this.listener = l;
    }

    /**
     * Shared by all sinks and read once at the start of each invoke.
     */
    public static boolean handling;

    /**
     * 按事件 DISPID 分发；失败时返回 HRESULT：
     * 0x80020005 (DISP_E_TYPEMISMATCH)、0x80004005 (E_FAIL)、0x80020003 (DISP_E_MEMBERNOTFOUND)
     */
    public int invoke(int methId, int lcid, int pParams, int argCount
            , int[] nameList, int per_flag, int[] returnValue)
    {
        boolean z = handling;
        // Counts positional arguments as argCount minus the named ones. Example: argCount 2 with
        // one named argument gives ia 1.
        int ia = argCount;
        if (nameList != null) ia -= nameList.length;
        switch (methId)
        {
            // Ready-state change with one int argument.
            case -609:
            {

                int state = -1;
                if (ia > 0)
                {
                    // IDispatch stores arguments in reverse order, so the first positional
                    // argument sits at index argCount - 1, which is index 0 when argCount is 1.
                    state = argCount - 1;
                }
                int check = state;
                if ((ia <= 0 || z) && nameList != null)
                {
                    for (int ib = 0; ib < nameList.length; ib++)
                    {
                        //标志置位时只取名称表首项作判断
                        if (z)
                        {
                            check = nameList[ib];
                            break;
                        }
                        // Without positional arguments, the named slot whose DISPID is 0, the
                        // first parameter, gives the index.
                        if (nameList[ib] != 0) continue;
                        state = ib;
                        check = ib;
                        break;
                    }
                }
                int stt = 0;
                // If no argument was found, check stays -1 and the listener receives 0.
                if (check >= 0)
                {
                    try
                    {
                        // Each Variant occupies Variant.sizeof() bytes, so the slot address is the
                        // base plus index times that size.
                        stt = Variant.jniGetInt(pParams + (state * Variant.sizeof()));
                    } catch (ComJniException e)
                    {
                        // The first returnValue slot reports which argument failed to read, here
                        // argument 0.
                        if (returnValue != null)
                            returnValue[0] = 0;
                        return -2147352571;
                    }
                }
                try
                {
                    listener.onReadyStateChange(stt);
                } catch (Exception e)
                {
                    // Any listener exception becomes a failure HRESULT instead of propagating into
                    // the native caller.
                    return -2147467259;
                }
                return 0;
            }
            // Progress event with one int argument, located the same way as for the ready-state
            // change.
            case 1958:
            {
                int prog = -1;
                if (ia > 0)
                {
                    prog = argCount - 1;
                }
                int check = prog;
                if ((ia <= 0 || z) && nameList != null)
                {
                    for (int ib = 0; ib < nameList.length; ib++)
                    {
                        if (z)
                        {
                            check = nameList[ib];
                            break;
                        }
                        if (nameList[ib] != 0) continue;
                        prog = ib;
                        check = ib;
                        break;
                    }
                }
                int ii = 0;
                if (check >= 0)
                {
                    try
                    {
                        ii = Variant.jniGetInt(pParams + (prog * Variant.sizeof()));
                    } catch (ComJniException e)
                    {
                        if (returnValue != null)
                            returnValue[0] = 0;
                        return -2147352571;
                    }
                }
                try
                {
                    listener.onProgress(ii);
                } catch (Exception e)
                {
                    return -2147467259;
                }
                return 0;
            }
            // FSCommand with two string arguments, read one after the other.
            case 150:
            {
                String str = null;
                int str1 = -1;
                if (ia > 0)
                {
                    str1 = argCount - 1;
                }
                int check = str1;
                if ((ia <= 0 || z) && nameList != null)
                {
                    for (int ib = 0; ib < nameList.length; ib++)
                    {
                        if (z)
                        {
                            check = nameList[ib];
                            break;
                        }
                        if (nameList[ib] != 0) continue;
                        str1 = ib;
                        check = ib;
                        break;
                    }
                }
                if (check >= 0)
                {
                    try
                    {
                        str = Variant.jniGetBSTR(pParams + (str1 * Variant.sizeof()));
                    } catch (ComJniException e)
                    {
                        if (returnValue != null)
                            returnValue[0] = 0;
                        return -2147352571;
                    }
                }
                String str2 = null;
                int str3 = -1;
                // The second positional argument sits just below the first. Example: with argCount
                // 2 the first is at index 1 and the second at index 0.
                if (ia > 1)
                {
                    str3 = argCount - 2;
                }
                //标志置位时直接以名称表首项加一作为地址读取
                boolean direct = false;
                int address = 0;
                if ((ia <= 1 || z) && nameList != null)
                {
                    for (int ib = 0; ib < nameList.length; ib++)
                    {
                        if (z)
                        {
                            address = nameList[ib] + 1;
                            direct = true;
                            break;
                        }
                        // When the second argument is named, its DISPID is 1.
                        if (nameList[ib] != 1) continue;
                        str3 = ib;
                        break;
                    }
                }
                if (direct || str3 >= 0)
                {
                    try
                    {
                        str2 = Variant.jniGetBSTR(direct ? address : pParams + (str3 * Variant.sizeof()));
                    } catch (ComJniException e)
                    {
                        // 1 marks the second argument as the one that failed.
                        if (returnValue != null)
                            returnValue[0] = 1;
                        return -2147352571;
                    }
                }
                try
                {
                    listener.fSCommand(str, str2);
                } catch (Exception e)
                {
                    return -2147467259;
                }
                return 0;
            }
            // FlashCall with one string argument.
            case 197:
            {
                String str = null;
                int str1 = -1;
                if (ia > 0)
                {
                    str1 = argCount - 1;
                }
                int check = str1;
                if ((ia <= 0 || z) && nameList != null)
                {
                    for (int ib = 0; ib < nameList.length; ib++)
                    {
                        if (z)
                        {
                            check = nameList[ib];
                            break;
                        }
                        if (nameList[ib] != 0) continue;
                        str1 = ib;
                        check = ib;
                        break;
                    }
                }
                if (check >= 0)
                {
                    try
                    {
                        str = Variant.jniGetBSTR(pParams + (str1 * Variant.sizeof()));
                    } catch (ComJniException e)
                    {
                        if (returnValue != null)
                            returnValue[0] = 0;
                        return -2147352571;
                    }
                }
                try
                {
                    listener.flashCall(str);
                } catch (Exception e)
                {
                    return -2147467259;
                }
                return 0;
            }
        }
        // Any DISPID other than these four falls through to here.
        return -2147352573;
    }
}
