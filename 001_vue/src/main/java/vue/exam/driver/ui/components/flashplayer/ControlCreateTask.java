/*
 * Turns a raw COM pointer into a ShockwaveFlashControl, stores it on a FlashPlayer, and then
 * attaches each listener the player already holds. This lets listeners registered before the
 * control existed receive its events.
 */
package vue.exam.driver.ui.components.flashplayer;

import com.obtenex.comjni.ComJniException;
import com.obtenex.comjni.IUnknown;
import com.obtenex.comjni.jcw.IUnknownJCW;

import java.util.Iterator;

/**
 * 由COM指针创建Flash控件，并注册已有的事件监听器
 *
 */
class ControlCreateTask
        implements java.lang.Runnable
{

    final FlashPlayer player;
    final int ptr;

    ControlCreateTask(FlashPlayer fp, int i)
    {
        this.player = fp;
        this.ptr = i;
    }

    @Override
    public void run()
    {
        int z = FlashPlayer.flowFlag;
        //从COM指针获取IUnknown
        IUnknown iun = IUnknownJCW.getIUnknownFromComPtr(ptr, false);
        try
        {
            //实例化这个组件并赋值来接受各种操作
            player.control = ShockwaveFlashControl.fromUnknown2(iun);
        } catch (ComJniException e)
        {
            // COM failures are rethrown unchecked because run cannot declare checked exceptions;
            // in that case no listeners are attached.
            throw new RuntimeException(e);
        } finally
        {
            iun.release();
        }
        // Each listener gets its own event sink through addEventListener.
        for (Iterator<FlashPlayerEventListener> itr = player.listeners.iterator(); itr.hasNext(); )
        {
            try
            {
                player.control.addEventListener(itr.next());
            } catch (ComJniException e)
            {
                throw new RuntimeException(e);
            }
            if (z != 0) break;
        }
    }
}
