package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

import vue.exam.core.state.StateMachine;
import vue.exam.core.ui.UiHelper;
import vue.exam.core.ui.swing.components.JButtonEx;
import vue.exam.core.util.DurationFormatter;
import vue.exam.driver.DialogWindowListener;
import vue.exam.driver.control.providers.timing.TimingMode;
import vue.exam.driver.control.providers.timing.TimingProvider;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.frame.TimerDisplay;

public final class TimeRemainingLabel implements ActionListener, DialogWindowListener, StateAwareComponent, TimerDisplay
{
    /** Masked labels and messages, restored when the class is loaded */
    private static final String[] strings = {
        unmask(toChars("")),
        unmask(toChars("")),
        unmask(toChars("")),
        unmask(toChars("")),
        unmask(toChars("")),
        unmask(toChars("")),
        unmask(toChars("")),
        unmask(toChars(""))
    };

    /** Masked messages used by the setters of the button */
    private static final String[] buttonStrings = {
        unmaskButtonString(""),
        unmaskButtonString("")
    };

    // remaining time at or below which the time is always shown and highlighted
    private static final long timeLimitMillis = 5 * 60 * 1000 /* 5 mins */;

    private final static FrameComponentTag tag = FrameComponentTag.TIME_REMAINING_LABEL;

    private final static CharSequence timePlaceholder = unmask(toChars(""));

    private String commentReviewLabel = strings[6];

    private DurationFormatter formatter = new DurationFormatter(strings[0]);

    private final Runnable hideRunnable;
    private final LookAndFeelController lookAndFeelController;
    private final TimeRemainingButton button = new TimeRemainingButton();

    private final Sequencer sequencer;

    private String elapsedExceededLabel = strings[3];
    private String timeRemainingLabel = strings[2];

    private TimingMode timingMode;

    /** First time through this object the timing providers might not be ready */
    private boolean firstUpdate = true;

    @SuppressWarnings("unused")
    private boolean limitActive;

    private boolean expanded = true;

    public TimeRemainingLabel(LookAndFeelController lookAndFeelController, MouseListener mouseListener, Sequencer sequencer)
    {
        Validator.notNull(strings[5], lookAndFeelController);
        Validator.notNull(strings[1], mouseListener);
        Validator.notNull(strings[4], sequencer);

        this.lookAndFeelController = lookAndFeelController;

        // capture the timing service for querying the remaining time
        this.sequencer = sequencer;

        // use the mouse listener provided by the frame so that the button has all the appropriate rollover actions
        button.addMouseListener(mouseListener);

        // set name for tagging
        button.setName(tag.getTagName());

        // listen for clicks on the button
        button.addActionListener(this);
        button.setVisible(false);

        hideRunnable = new UndoEditListener(button, null /* parameter to force overloaded constructor differentiation */);
    }

    /**
     * Toggles the time display when the button is clicked
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        Validator.notNull(strings[7], actionEvent);

        if (actionEvent.getSource().equals(button))
        {
            if (isCollapsible())
            {
                expanded = !expanded;
            }
            updateDisplay();
        }
    }

    @Override
    public String getComponentName()
    {
        return getView().getName();
    }

    @Override
    public String getTagName()
    {
        return tag.getTagName();
    }

    @Override
    public JComponent getView()
    {
        return button;
    }

    @Override
    public boolean isDetachable()
    {
        return false;
    }

    /**
     * @return whether the user is able to toggle the time display
     */
    public boolean isCollapsible()
    {
        return button.isCollapsible();
    }

    @Override
    public boolean isChecked()
    {
        return limitActive;
    }

    @Override
    public void activate()
    {
        actionPerformed(new ActionEvent(getView(), 1, ""));
    }

    /**
     * Stores the given timing mode if it differs from the current one
     */
    private void setTimingMode(TimingMode timingMode)
    {
        if (!timingMode.equals(this.timingMode))
        {
            this.timingMode = timingMode;
        }
    }

    @Override
    public void showTimeRemaining()
    {
        expanded = true;
        updateDisplay();
    }

    /**
     * This method is called externally to arbitrarily refresh the display
     */
    @Override
    public void refresh()
    {
        updateDisplay();
    }

    /**
     * Called when the state machine state has changed; refreshes the display
     */
    @Override
    public void onStateChanged(StateMachine machine, StateMachine state)
    {
        updateDisplay();
    }

    /**
     * Determines whether to show or hide this panel and then populates the elapsed time accordingly
     */
    private void updateDisplay()
    {
        if (firstUpdate)
        {
            firstUpdate = !(sequencer.isInitialized());

            // since this method could be called on various threads too early in the startup cycle,
            // end the first occurrence if still in an init state
            if (firstUpdate)
            {
                return;
            }
        }

        final TimingProvider timingProvider = sequencer.getTimingProvider();

        if (timingMode == null)
        {
            setTimingMode(timingProvider.getTimingMode());
        }

        // force the time to be shown when the timing provider requires it
        if (timingProvider.isDisplayForced())
        {
            expanded = true;
        }

        limitActive = timingProvider.isLimitActive();

        if (limitActive)
        {
            final Long timeRemaining = timingProvider.getRemainingTime();

            final long timeRemainingSecs = (timeRemaining != null ? timeRemaining : 0);

            // the remaining time is only shown when expanded or when the limit is near
            final boolean timeHidden = expanded || timeRemainingSecs <= timeLimitMillis;

            final String labelToShow;

            if (timeHidden)
            {
                setTimingMode(timingProvider.getTimingMode());

                if (timeRemainingSecs <= 0)
                {
                    labelToShow = elapsedExceededLabel;
                }
                else
                {
                    final String labelToUse;

                    // pick the label for the current timing mode
                    switch (timingMode)
                    {
                    case COMMENT_REVIEW_TIMING:
                        labelToUse = commentReviewLabel;
                        break;
                    default:
                        labelToUse = timeRemainingLabel;
                        break;
                    }

                    labelToShow = labelToUse.replace(timePlaceholder, formatter.format(timeRemainingSecs));
                }
            }
            else
            {
                labelToShow = "";
            }

            UiHelper.runOnEventThread(new LabelUpdater(button, timeRemainingSecs, labelToShow, lookAndFeelController, null));
            return;

        }
        UiHelper.runOnEventThread(hideRunnable);
    }

    /**
     * Applies the single character step of the label masking
     */
    private static char[] toChars(String masked)
    {
        final char[] chars = masked.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0x3e;
        }
        return chars;
    }

    /**
     * Restores a masked label
     */
    private static String unmask(char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            final int key;
            switch (index % 5)
            {
            case 0:
                key = 48;
                break;
            case 1:
                key = 118;
                break;
            case 2:
                key = 31;
                break;
            case 3:
                key = 4;
                break;
            default:
                key = 62;
                break;
            }
            chars[index] ^= key;
        }
        return new String(chars).intern();
    }

    /**
     * Restores a masked message of the button
     */
    private static String unmaskButtonString(String masked)
    {
        final char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            final int key;
            switch (index % 5)
            {
            case 0:
                key = 41;
                break;
            case 1:
                key = 100;
                break;
            case 2:
                key = 108;
                break;
            case 3:
                key = 18;
                break;
            default:
                key = 14;
                break;
            }
            chars[index] ^= key;
        }
        return new String(chars).intern();
    }

    /**
     * The button that displays the remaining time; its setters configure the labels and the time format
     */
    public class TimeRemainingButton extends JButtonEx
    {
        static final long serialVersionUID = 8692548557372579631L;

        /** Whether clicking the button toggles the time display */
        private boolean collapsible = true;

        public boolean isCollapsible()
        {
            return collapsible;
        }

        public void setCollapsible(boolean collapsible)
        {
            this.collapsible = collapsible;
        }

        /**
         * Set the label format used while comment review timing is active
         * 
         * @param commentReviewLabel the label format to use (containing a time placeholder)
         */
        public void setCommentReviewLabel(String commentReviewLabel)
        {
            Validator.notNull(buttonStrings[0], commentReviewLabel);
            TimeRemainingLabel.this.commentReviewLabel = commentReviewLabel;
        }

        /**
         * Set the label shown once no time remains
         * 
         * @param elapsedExceededLabel the label to use
         */
        public void setElapsedTimeExceededLimitLabel(String elapsedExceededLabel)
        {
            Validator.notNull(buttonStrings[0], elapsedExceededLabel);
            TimeRemainingLabel.this.elapsedExceededLabel = elapsedExceededLabel;
        }

        public void setTimeRemainingFormat(DurationFormatter formatter)
        {
            Validator.notNull(buttonStrings[1], formatter);
            TimeRemainingLabel.this.formatter = formatter;
        }

        /**
         * Set the label format used for the time remaining
         * 
         * @param timeRemainingLabel the label format to use (containing a time placeholder)
         */

        public void setTimeRemainingLabel(String timeRemainingLabel)
        {
            Validator.notNull(buttonStrings[0], timeRemainingLabel);
            TimeRemainingLabel.this.timeRemainingLabel = timeRemainingLabel;
        }
    }
}
