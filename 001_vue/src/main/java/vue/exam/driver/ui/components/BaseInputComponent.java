package vue.exam.driver.ui.components;

import vue.exam.core.content.ViewMode;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;
import vue.exam.driver.ui.inputs.InputListener;

public abstract class BaseInputComponent extends BasePageComponent implements InputComponent {

    /** Dispatches input events. */
    private final InputEventDispatcher dispatcher = new InputEventDispatcher();

    /** True if the component is read only. */
    private boolean readOnly;

    /**
     * Creates a new base input component.
     *
     * @param reconfigurable reconfigurable flag
     */
    protected BaseInputComponent(final boolean reconfigurable) {
        super(reconfigurable);
    }

    // <editor-fold defaultstate="collapsed" desc="Method group: InputComponent">
    /** {@inheritDoc} */
    @Override
    public final void addListener(final InputListener listener) {
        dispatcher.addListener(listener);
    }

    /** {@inheritDoc} */
    @Override
    public final InputDescriptor getDescriptor() {
        checkConfigured(Boolean.TRUE);
        return createDescriptor();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isSet() {
        return false;
    }

    /**
     * Returns true if the component is read only.
     *
     * @return the read only flag
     */
    protected final boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Fires an event.
     *
     * @param event the event to fire
     */
    protected final void fireInputEvent(final InputEvent event) {
        dispatcher.fireEvent(event);
    }

    /** {@inheritDoc} */
    @Override
    public final void removeListener(final InputListener listener) {
        dispatcher.removeListener(listener);
    }

    /**
     * {@inheritDoc}
     * <p>
     * The default implementation only uses the method
     * {@link javax.swing.JComponent#setFocusable(boolean)}.
     */
    public void setFocusable(final boolean focusable) {
        getComponent().setFocusable(focusable);
    }

    /** {@inheritDoc} */
    @Override
    public final void setReadOnly(final boolean readOnly) {
        checkConfigured(Boolean.TRUE);
        if (!isReleased()) {
            this.readOnly = readOnly;
            onReadOnlyChanged(readOnly);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setComponentState(final ComponentState2 state) {
        applyComponentState(state);
    }

    /** {@inheritDoc} */
    @Override
    public void reset() {
        throw new IllegalStateException(strings[1]);
    }

    /** {@inheritDoc} */
    @Override
    public void setEditable(final boolean editable) {
        checkConfigured(Boolean.TRUE);
        if (!isReleased()) {
            applyEditable(editable);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void setDescriptor(final InputDescriptor descriptor,
            final boolean notify) {
        checkConfigured(Boolean.TRUE);
        if (isReleased()) {
            throw new IllegalStateException(strings[0]);
        }
        applyDescriptor(descriptor, notify);
    }

    /** {@inheritDoc} */
    @Override
    public final void setDescriptor(final InputDescriptor descriptor) {
        setDescriptor(descriptor, false);
    }

    /** {@inheritDoc} */
    @Override
    public final void setActive(final boolean state) {
        checkConfigured(Boolean.TRUE);
        if (!isReleased()) {
            applyState(state);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setHighlighted(final boolean highlighted) {
    }

    /** {@inheritDoc} */
    @Override
    public void setViewMode(final ViewMode viewMode) {
        applyViewMode(viewMode);
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Method group: overidable">
    /**
     * Creates a descriptor for the component. Called by
     * {@link #getDescriptor()} after the configured check.
     *
     * @return a new descriptor
     */
    protected abstract InputDescriptor createDescriptor();

    /**
     * Called when the {@link #setDescriptor(InputDescriptor)} method is called.
     *
     * @param descriptor the descriptor
     * @param notify     whether the listeners are told of the input shown
     */
    protected abstract void applyDescriptor(final InputDescriptor descriptor,
            final boolean notify);

    /**
     * Called when the {@link #setActive(boolean)} method is called.
     *
     * @param state the state
     */
    protected abstract void applyState(final boolean state);

    /**
     * Applies the component state.
     *
     * @param state the component state
     */
    @SuppressWarnings("unused")
    protected void applyComponentState(final ComponentState2 state) {
    }

    /**
     * Applies the view mode.
     *
     * @param viewMode the view mode
     */
    protected abstract void applyViewMode(final ViewMode viewMode);

    /**
     * Called when the {@link #setEditable(boolean)} method is called.
     *
     * @param editable whether the candidate may change the input
     */
    @SuppressWarnings("unused")
    protected void applyEditable(final boolean editable) {
    }

    /**
     * Called after {@link #readOnly} has been set.
     *
     * @param readOnly the new value
     */
    @SuppressWarnings("unused")
    protected void onReadOnlyChanged(final boolean readOnly) {
    }
    // </editor-fold>


    public static boolean debug;

    public static boolean alternateMode;

    public static boolean branchFlag;

    public static boolean bypassMode;

    public static boolean fastPath;

    public static boolean flowGuard;

    public static boolean g;

    public static boolean shortCircuit;

    /** Strings. */
    private static final String[] strings = {
            decode(""),
            decode("")
    };

    /**
     * Decodes a scrambled string.
     *
     * @param scrambled the scrambled string
     *
     * @return the decoded, interned string
     */
    private static String decode(final String scrambled) {
        final char[] chars = scrambled.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
