package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import vue.exam.core.state.StateMachine;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * A frame component that is a combo box: choosing an entry applies it. The box
 * is enabled while the sequencer runs.
 */
public abstract class ComboBoxComponent implements StateAwareComponent, RootComponent, ActionListener
{
    private final JComboBox comboBox = new JComboBox();

    private final Sequencer sequencer;

    /**
     * @param frame the frame the component is registered with
     * @param sequencer the sequencer whose state enables the box
     * @param mouseListener listens to the box's mouse events
     * @param name the box's name, its tag
     * @param command the command the component stands for
     */
    protected ComboBoxComponent(final FrameContext frame, final Sequencer sequencer, final MouseListener mouseListener,
            final String name, final String command)
    {
        Validator.notNull("frame", frame); //$NON-NLS-1$
        Validator.notNull("sequencer", sequencer); //$NON-NLS-1$
        Validator.notNull("mouseListener", mouseListener); //$NON-NLS-1$
        Validator.notNull("name", name); //$NON-NLS-1$
        this.sequencer = sequencer;
        comboBox.setName(name);
        comboBox.addMouseListener(mouseListener);
        comboBox.addActionListener(this);
    }

    /**
     * @return the combo box
     */
    protected JComboBox getComboBox()
    {
        return comboBox;
    }

    /** Applies the entry chosen in the box. */
    public abstract void applyZoomFactor();

    /**
     * @return this component as the root of its view
     */
    protected abstract RootComponent asRoot();

    @Override
    public void actionPerformed(final ActionEvent e)
    {
        activate();
    }

    @Override
    public JComponent getView()
    {
        return comboBox;
    }

    @Override
    public boolean isDetachable()
    {
        return false;
    }

    @Override
    public boolean isChecked()
    {
        return comboBox.isEnabled();
    }

    @Override
    public void onStateChanged(final StateMachine machine, final StateMachine state)
    {
        comboBox.setEnabled(sequencer.isInitialized() && sequencer.isRunning());
    }
}
