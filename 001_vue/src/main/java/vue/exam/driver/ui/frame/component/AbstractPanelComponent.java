package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.event.MouseListener;

import javax.swing.JComponent;

import vue.exam.core.state.Event;
import vue.exam.core.state.StateMachine;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Base class for frame components backed by a panel button
 */
public abstract class AbstractPanelComponent implements StateAwareComponent {

    /** Masked messages, restored when the class is loaded */
    private static final String[] strings = {
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask("")
    };

    /**
     * true if the component is active and should be displayed
     */
    private boolean checked;

    private final PanelButton button;
    private final Event event;
    private final FrameContext context;
    private final String command;
    private final FrameComponentTag tag;

    protected AbstractPanelComponent(PanelButton button, Event event, FrameContext context, MouseListener mouseListener,
            String command, FrameComponentTag tag) {

        Validator.notNull(strings[3], button);
        Validator.notNull(strings[1], event);
        Validator.notNull(strings[4], context);
        Validator.notNull(strings[5], mouseListener);
        Validator.notNull(strings[2], command);
        Validator.notNull(strings[0], tag);

        this.button = button;
        this.event = event;
        this.context = context;
        this.command = command;
        this.tag = tag;

        button.setName(tag.getTagName());
        button.setVisible(false);
        button.addMouseListener(mouseListener);
        button.setActionCommand(event.getName());
        button.addActionListener(new PanelComponentActionListener(this, null));
    }

    /**
     * implementing class should populate the checked flag on the basis of some change of state
     */
    protected abstract void applyStateChange(StateMachine machine, StateMachine state);

    /**
     * @return the command string that type associated with this object
     */
    public String getActionCommand()
    {
        return button.getActionCommand();
    }

    /**
     * @return the context with which this object was registered from a panel
     */
    protected FrameContext getContext()
    {
        return context;
    };

    /**
     * @return the button component associated with this object
     */
    protected PanelButton getButton()
    {
        return button;
    }

    /**
     * @return A name to associate with the view component of this object
     */
    @Override
    public String getComponentName()
    {
        return getButton().getName();
    }

    /**
     * @return the event with which this object was registered from a panel
     */
    protected Event getEvent()
    {
        return event;
    }

    /**
     * @return the command string that requested creation of this type of object
     */
    protected String getCommand()
    {
        return command;
    }

    protected FrameComponentTag getTag()
    {
        return tag;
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

    @Override
    public boolean isChecked()
    {
        return checked;
    }

    /**
     * @param sequencer the sequencer to query
     * @return true if the sequencer is initialized and running.
     * Clients use this value as a state valve for enabling the component
     */
    protected static boolean canActivate(Sequencer sequencer)
    {
        return sequencer.isInitialized() && sequencer.isRunning();
    }

    /**
     * Shows the button when checked; otherwise hides and resets it
     */
    protected boolean refreshVisibility()
    {
        button.setVisible(checked);
        if (!checked)
        {
            button.reset();
        }
        return checked;
    }

    @Override
    public void activate()
    {
        onClick();
    }

    protected abstract void onClick();

    /**
     * Sets a value for checked without enabling/hiding the button
     */
    protected void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    @Override
    public void onStateChanged(StateMachine machine, StateMachine state)
    {
        applyStateChange(machine, state);
        refreshVisibility();
    }

    /**
     * Restores a masked message
     */
    private static String unmask(String masked)
    {
        final char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            final int key;
            switch (index % 5)
            {
            case 0:
                key = 97;
                break;
            case 1:
                key = 47;
                break;
            case 2:
                key = 104;
                break;
            case 3:
                key = 122;
                break;
            default:
                key = 87;
                break;
            }
            chars[index] ^= key;
        }
        return new String(chars).intern();
    }

};
