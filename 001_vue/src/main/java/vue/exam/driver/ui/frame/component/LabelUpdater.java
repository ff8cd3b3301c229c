/*
 * Holds a button, a remaining time in milliseconds, label text and a look-and-feel controller;
 * run, which TimeRemainingLabel schedules through UiHelper.runOnEventThread, colors the button by
 * that time, sets its text and shows it.
 */
package vue.exam.driver.ui.frame.component;

import javax.swing.AbstractButton;

import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * This helper class updates the time remaining GUI representation
 */
final class LabelUpdater implements Runnable
{
    private final AbstractButton button;

    private final LookAndFeelController controller;

    /**
     * Despite its name this holds the remaining time, not the elapsed time; run unboxes it, so it
     * must not be null.
     */
    private final Long elapsed;

    private final String text;

    private LabelUpdater(AbstractButton button, Long elapsed, String text, LookAndFeelController controller)
    {
        this.button = button;
        this.elapsed = elapsed;
        this.text = text;
        this.controller = controller;
    }

    @Override
    public void run()
    {
        // highlight the time when five minutes or less remain
        if (elapsed <= 300000L)
        {
            // The threshold is inclusive: 300000 ms gets the rollover foreground, 300001 ms the
            // normal one.
            button.setForeground(controller.getColor(LookAndFeelController.ColorCategory.ROLLOVER_FOREGROUND));
        }
        else
        {
            button.setForeground(controller.getForegroundColor());
        }
        button.setText(text);

        // show this component
        button.setVisible(true);
    }

    /**
     * The token is ignored and only selects this overload, which is why callers pass null.
     */
    LabelUpdater(AbstractButton button, Long elapsed, String text, LookAndFeelController controller, TimeRemainingLabelAccessToken token)
    {
        this(button, elapsed, text, controller);
    }
}
