package vue.exam.driver.ui.components;

import vue.exam.core.content.ViewMode;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;
import vue.exam.driver.ui.inputs.InputListener;

public abstract class BaseInputComponent extends BasePageComponent implements InputComponent {

    /** Dispatches input events. */
    private final InputEventDispatcher dispatcher = new InputEventDispatcher();

    /** True if the component is in a pending state. */
    private boolean pending;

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
    public boolean isSupported() {
        return false;
    }

    /**
     * Returns true if the component is in a pending state.
     *
     * @return the pending flag
     */
    protected final boolean isPending() {
        return pending;
    }

    /**
     * Fires an event.
     *
     * @param event the event to fire
     */
    protected final void fireEvent(final InputEvent event) {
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
    @Override
    public void setFocusable(final boolean focusable) {
        getComponent().setFocusable(focusable);
    }

    /** {@inheritDoc} */
    @Override
    public final void setPending(final boolean pending) {
        checkConfigured(Boolean.TRUE);
        if (!isReleased()) {
            this.pending = pending;
            onPendingChanged(pending);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setState(final ComponentState2 state) {
        applyComponentState(state);
    }

    /** {@inheritDoc} */
    @Override
    public void clearValue() {
        throw new IllegalStateException(strings[1]);
    }

    /** {@inheritDoc} */
    @Override
    public final void setDescriptor(final InputDescriptor descriptor,
            final boolean revert) {
        checkConfigured(Boolean.TRUE);
        if (isReleased()) {
            throw new IllegalStateException(strings[0]);
        }
        applyDescriptor(descriptor, revert);
    }

    /** {@inheritDoc} */
    @Override
    public final void setDescriptor(final InputDescriptor descriptor) {
        setDescriptor(descriptor, false);
    }

    /** {@inheritDoc} */
    @Override
    public final void setState(final boolean state) {
        checkConfigured(Boolean.TRUE);
        if (!isReleased()) {
            applyState(state);
        }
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
     * @param revert     the revert flag
     */
    protected abstract void applyDescriptor(final InputDescriptor descriptor,
            final boolean revert);

    /**
     * Called when the {@link #setState(boolean)} method is called.
     *
     * @param state the state
     */
    protected abstract void applyState(final boolean state);

    /**
     * Applies the component state.
     *
     * @param state the component state
     */
    protected abstract void applyComponentState(final ComponentState2 state);

    /**
     * Applies the view mode.
     *
     * @param viewMode the view mode
     */
    protected abstract void applyViewMode(final ViewMode viewMode);

    /**
     * Called after {@link #pending} has been set.
     *
     * @param pending the new value
     */
    @SuppressWarnings("unused")
    protected void onPendingChanged(final boolean pending) {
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
