package vue.exam.driver.ui.components;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ValueDelegateDispatcher;
import vue.exam.core.content.dispatch.DepthFirstDispatcher;
import vue.exam.core.dispatch.Dispatcher;
import vue.exam.core.ui.UiHelper;
import vue.exam.driver.ui.accommodation.AccommodationEvent;

abstract class BasePageComponent implements PageComponent, FocusListener {

    /** True if the component has been configured. */
    private Boolean configured;

    /** The reconfigurable flag. */
    private final boolean reconfigurable;

    /** <code>true</code> if the component is released. */
    private final AtomicBoolean released = new AtomicBoolean(false);

    /** The component orientation. */
    private ComponentOrientation orientation
            = ComponentOrientation.LEFT_TO_RIGHT;

    /**
     * Creates a new base page component.
     *
     * @param reconfigurable reconfigurable flag
     */
    protected BasePageComponent(final boolean reconfigurable) {
        this.reconfigurable = reconfigurable;
    }


    /**
     * Applies an accommodation to the component.
     * The default implementation does nothing.
     *
     * @param event the accommodation event; cannot be <code>null</code>
     */
    protected void onAccommodation(final AccommodationEvent event) {
        // intentionally empty
    }

    /**
     * Applies a revert to the component.
     * The default implementation does nothing.
     *
     * @param event the revert event; cannot be <code>null</code>
     */
    protected void onRevert(final AccommodationEvent event) {
        // intentionally empty
    }


    /**
     * Returns true if the accommodation is supported.
     * This default implementation returns true.
     *
     * @return the supported flag
     */
    @Override
    public boolean isAccommodationSupported() {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isCompletelyViewed() {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public void apply(final AccommodationEvent event) {
        checkConfigured(Boolean.TRUE);
        Validator.notNull(strings[0], event);
        if (!isReleased()) {
            onAccommodation(event);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void apply(final BooleanOption booleanOption) {
        checkConfigured(Boolean.TRUE);
        Validator.notNull(strings[0], booleanOption);
        if (!isReleased()) {
            onBoolean(booleanOption);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void apply(final ColorSchemeOption colorSchemeOption) {
        checkConfigured(Boolean.TRUE);
        Validator.notNull(strings[0], colorSchemeOption);
        if (!isReleased()) {
            onColorScheme(colorSchemeOption);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void apply(final FlaggedText flaggedText) {
        checkConfigured(Boolean.TRUE);
        Validator.notNull(strings[0], flaggedText);
        if (!isReleased()) {
            onText(flaggedText);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void apply(final FontSpec fontSpec) {
        checkConfigured(Boolean.TRUE);
        Validator.notNull(strings[0], fontSpec);
        if (!isReleased()) {
            onFont(fontSpec);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void apply(final HighlightDecoration highlightDecoration) {
        checkConfigured(Boolean.TRUE);
        Validator.notNull(strings[0], highlightDecoration);
        if (!isReleased()) {
            onHighlight(highlightDecoration);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void apply(final MediaSetting mediaSetting) {
        checkConfigured(Boolean.TRUE);
        Validator.notNull(strings[0], mediaSetting);
        if (!isReleased()) {
            onMedia(mediaSetting);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void apply(final ZoomFactorHolder zoomFactorHolder) {
        checkConfigured(Boolean.TRUE);
        Validator.notNull(strings[0], zoomFactorHolder);
        if (!isReleased()) {
            onZoom(zoomFactorHolder);
        }
    }

    /**
     * Applies a boolean change.
     *
     * @param booleanOption the option
     */
    @SuppressWarnings("unused")
    protected void onBoolean(final BooleanOption booleanOption) {
    }

    /**
     * Applies a color scheme change.
     *
     * @param colorSchemeOption the option
     */
    @SuppressWarnings("unused")
    protected void onColorScheme(final ColorSchemeOption colorSchemeOption) {
    }

    /**
     * Applies a text change.
     *
     * @param flaggedText the flagged text
     */
    @SuppressWarnings("unused")
    protected void onText(final FlaggedText flaggedText) {
    }

    /**
     * Applies a font change.
     *
     * @param font the  font specification
     */
    @SuppressWarnings("unused")
    protected void onFont(final FontSpec font) {
    }

    /**
     * Applies a highlight decoration change.
     *
     * @param highlight the highlight decoration
     */
    @SuppressWarnings("unused")
    protected void onHighlight(final HighlightDecoration highlight) {
    }

    /**
     * Applies a media setting.
     *
     * @param mediaSetting the exhibit setting
     */
    @SuppressWarnings("unused")
    protected void onMedia(final MediaSetting mediaSetting) {
    }

    /**
     * Applies a zoom change.
     *
     * @param zoomFactorHolder the option
     */
    @SuppressWarnings("unused")
    protected void onZoom(final ZoomFactorHolder zoomFactorHolder) {
    }

    /**
     * Checks that the configured flag has the expected value.
     *
     * @param expected the expected value
     *
     * @throws IllegalStateException if the flag differs
     */
    protected final void checkConfigured(final Boolean expected) {
        if (!expected.equals(configured)) {
            throw new IllegalStateException(strings[7] + configured
                    + strings[6] + expected + ')');
        }
    }

    /**
     * Checks that the reconfigurable flag is set.
     */
    protected final void requireReconfigurable() {
        if (!reconfigurable) {
            throw new UnsupportedOperationException(strings[9]);
        }
    }

    /**
     * Calls the {@link #onClear()} method, and removes the focus listener
     * from the component. See the {@link #configure(ContentNode)} method for
     * where the listener is added.
     */
    @Override
    public final void clear() {
        requireReconfigurable();
        if (isConfigured()) {
            onClear();
            final Component component = getComponent();
            if (component != null) {
                component.removeFocusListener(this);
            }
        }
        configured = Boolean.FALSE;
    }

    /**
     * Called to cleanup resources held by the component.
     * The default implementation does nothing.
     */
    protected void onClear() {
        // intentionally blank
    }

    /** {@inheritDoc} */
    @Override
    public final void configure(final ContentNode node) {
        if (node == null) {
            throw new IllegalArgumentException(strings[10]);
        }
        if (isReleased()) {
            throw new IllegalStateException(strings[2]);
        }
        if (!isConfigured()) {
            onConfigure(node);
            configured = Boolean.TRUE;
            final Component component = getComponent();
            if (component != null) {
                component.addFocusListener(this);
            }
        }
        configured = Boolean.TRUE; // always set
    }

    /**
     * Resolves a content node for the layout.
     *
     * @param node the content node; cannot be <code>null</code>
     *
     * @return the layout node; never <code>null</code>
     *
     * @throws IllegalStateException on error
     */
    protected static ContentNode resolveLayoutNode(final ContentNode node) {
        final ContentNode layoutNode =
                (ContentNode) node.getAttribute(AttributeKey.PAGE_LAYOUT);
        final PageComponentsFinder finder = new PageComponentsFinder();
        final Dispatcher dispatcher = new ValueDelegateDispatcher();
        dispatcher.dispatch(node, finder);
        final ContentNode[] components = finder.getComponents();
        if ((layoutNode == null) || (components == null)) {
            throw new IllegalStateException(strings[4]);
        }
        final int index = Arrays.asList(components).indexOf(node);
        if (index < 0) {
            throw new IllegalStateException(strings[3]);
        }
        final Dispatcher layoutDispatcher = new DepthFirstDispatcher();
        final BlockFinder blockFinder = new BlockFinder(index);
        layoutDispatcher.dispatch(layoutNode, blockFinder);
        if (blockFinder.getBlock() == null) {
            throw new IllegalStateException(strings[5]);
        }
        final ContentNode result = blockFinder.getBlock();
        if (BaseInputComponent.debug) {
            throw new IllegalStateException(strings[4]);
        }
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public void focusGained(final FocusEvent event) {
        if (!isReleased()) {
            UiHelper.scrollIntoView(getComponent());
        }
    }

    /** {@inheritDoc} */
    @Override
    public void focusLost(final FocusEvent event) {
        // intentionally empty
    }

    /** {@inheritDoc} */
    @Override
    public final JComponent getComponent() {
        checkConfigured(Boolean.TRUE);
        return createComponent();
    }

    /** Returns the current component orientation. */
    @Override
    public ComponentOrientation getComponentOrientation() {
        return orientation;
    }

    /**
     * Returns true if the page component is configured and was not released.
     *
     * @return the configure flag
     */
    protected final boolean isConfigured() {
        return !released.get() && (configured != null) && configured;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isExhibitsViewedCompletely() {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isFixedSize() {
        return isFixedHeight() && isFixedWidth();
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isReconfigurable() {
        return reconfigurable;
    }

    /**
     * Returns true if the component is released.
     *
     * @return the released flag
     */
    protected final boolean isReleased() {
        return released.get();
    }

    /** {@inheritDoc} */
    @Override
    public final void layoutComplete() {
        checkConfigured(Boolean.TRUE);
        onLayoutComplete();
    }

    /**
     * Called by {@link #layoutComplete()}.
     * The default implementation does nothing.
     */
    protected void onLayoutComplete() {
        // intentionally empty
    }

    /**
     * Returns the component. Called by {@link #getComponent()} after the
     * configured check.
     *
     * @return the component
     */
    protected abstract JComponent createComponent();

    /**
     * Called on release.
     * The default implementation does nothing.
     */
    protected void onRelease() {
        // intentionally empty
    }

    /**
     * Configures the component from the content node. Called by
     * {@link #configure(ContentNode)} when the component is not configured.
     *
     * @param node the content node
     */
    protected abstract void onConfigure(final ContentNode node);

    /**
     * Checks that the component has not been released.
     */
    protected void checkNotReleased() {
        if (released.get()) {
            throw new IllegalStateException(strings[8]);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void release() {
        checkNotReleased();
        onRelease();
        released.set(true);
    }

    /** {@inheritDoc} */
    @Override
    public void revert(final AccommodationEvent event) {
        checkConfigured(Boolean.TRUE);
        Validator.notNull(strings[0], event);
        if (!isReleased()) {
            onRevert(event);
        }
    }

    /** Sets the component orientation. */
    @Override
    public void setComponentOrientation(final ComponentOrientation orientation) {
        Validator.notNull(strings[1], orientation);
        this.orientation = orientation;
    }

    /** {@inheritDoc} */
    @Override
    public final void setVisible(final boolean visible) {
        checkConfigured(Boolean.TRUE);
        if (visible && isReleased()) {
            throw new IllegalStateException(strings[2]);
        }
        getComponent().setVisible(visible);
    }

    /** Strings. */
    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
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
                    key = 68;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
