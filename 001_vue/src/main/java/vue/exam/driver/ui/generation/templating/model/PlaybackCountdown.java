package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Counts down the seconds before a video response is recorded.
 */
public class PlaybackCountdown implements ActionListener
{
    /** one second, the step of the countdown */
    private static final int STEP_MILLIS = 1000;

    private final Timer timer = new Timer(STEP_MILLIS, this);

    private int remaining;

    /**
     * Starts counting down.
     * @param seconds the seconds to count down
     */
    public synchronized void startCountdown(final Integer seconds)
    {
        Validator.notNull("seconds", seconds); //$NON-NLS-1$
        remaining = seconds.intValue();
        timer.restart();
    }

    /**
     * @return the seconds left, 0 once the countdown ended or was stopped
     */
    public synchronized int getRemaining()
    {
        return remaining;
    }

    /** Stops the countdown. */
    public synchronized void stop()
    {
        timer.stop();
        remaining = 0;
    }

    @Override
    public synchronized void actionPerformed(final ActionEvent e)
    {
        remaining--;
        if (remaining <= 0)
        {
            stop();
        }
    }
}
