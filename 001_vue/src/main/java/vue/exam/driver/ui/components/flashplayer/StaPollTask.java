/*
 * Polls the player's STA thread until a check reports completion. Each round runs a PollCheckTask
 * through activeX.staCall while holding controlLock, so a poll never overlaps other control access
 * guarded by that lock. If the check is not done, the task sleeps 100 ms and tries again. call
 * returns the number of rounds: for example, 3 when the third check sets the flag, after about 200
 * ms of sleep.
 */
package vue.exam.driver.ui.components.flashplayer;

import java.util.concurrent.Callable;

/**
 * STA 线程调用
 *
 */
class StaPollTask
        implements Callable<Integer>
{

    final FlashPlayer player;

    StaPollTask(FlashPlayer fp)
    {
        this.player = fp;
    }

    @Override
    public Integer call() throws Exception
    {
        int z = FlashPlayer.flowFlag;
        int i = 0;
        while (true)
        {
            i++;
            // A fresh one-element array serves as the out parameter that PollCheckTask sets.
            boolean[] flag = new boolean[1];
            synchronized (player.controlLock)
            {
                player.activeX.staCall(new PollCheckTask(this, flag));
            }
            if (flag[0] && z == 0) break;
            try
            {
                // An interrupt is swallowed and polling continues.
                Thread.sleep(100L);
            } catch (InterruptedException ce)
            {
            }
            if (z != 0) break;
        }
        return i;
    }


}
