/*
 * A panel base class that forwards each PageComponent call to an adapter built by the subclass,
 * keeping only layout and preferred size on the panel itself. The constructor validates the style
 * and starts the COM bridge through it, then calls makeAdapter, so the adapter is always created
 * after the bridge. Width and height are filled in by the adapter and read by getPreferredSize.
 * ZoomorphixAdapter fixes height and width for every adapter built on it.
 */
package vue.exam.driver.ui.components;

import com.obtenex.axjni.event.AxEvent;
import com.obtenex.axjni.event.AxEventListener;
import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.ui.ComponentStyle;
import vue.exam.driver.ui.accommodation.AccommodationEvent;

/**
 * A panel that hosts a Zoomorphix ActiveX control and delegates its page
 * component behaviour to an adapter.
 */
public abstract class ZoomorphixComponent extends JPanel implements PageComponent {
    /**
     * Boxed and null until an adapter sets them; getPreferredSize unboxes both, so both must be
     * set before it is called.
     */
    protected Integer height;
    protected Integer width;
    /**
     * Created once in the constructor and never replaced, so the final delegating methods always
     * reach this same instance.
     */
    private final PageComponent adapter;
    static final long serialVersionUID = 6491695989401757573L;
    static {
        char[] cs = "".toCharArray();
        int ln = cs.length;
        int l = 0;
        int n2 = ln;
        char[] ouch = cs;
        // single-character strings are decoded before the length check
        boolean ready = ln > 1;
        for (; ; ) {
            if (!ready) {
                char[] cs2 = ouch;
                int j = l;
                for (; ; ) {
                    char c = cs2[j];
                    char cc = 'F';
                    switch (l % 5) {
                        case 0:
                            cc = 20;
                            break;
                        case 1:
                            cc = 94;
                            break;
                        case 2:
                            cc = 94;
                            break;
                        case 3:
                            cc = 78;
                            break;
                        default:
                            break;
                    }
                    cs2[j] = (char) (c ^ cc);
                    ++l;
                    if (n2 != 0) break;
                    cs2 = ouch;
                    j = n2;
                }
                ready = true;
                continue;
            }
            if (n2 <= l) {
                paramName = new String(ouch).intern();
                break;
            }
            ready = false;
        }
    }
    private static final String paramName;


    /**
     * Creates the Zoomorphix control.
     */
    protected ZoomorphixComponent(ComponentStyle style) {
        // paramName serves only as the label Validator uses when style is null.
        Validator.notNull(paramName, style);
        style.initializeCOMBridge();
        // makeAdapter runs inside this constructor, before any subclass field initializers, so an
        // override must not rely on subclass fields.
        adapter = makeAdapter();
        // A transparent panel; subclasses add their control with a BorderLayout constraint.
        setOpaque(false);
        setLayout(new BorderLayout());
    }

    @Override
    public void apply(AccommodationEvent event) {
        // Each apply passes its argument unchanged to the adapter, and subclasses cannot redirect
        // the final ones.
        adapter.apply(event);
    }

    @Override
    public void apply(ColorSchemeOption event) {
        adapter.apply(event);
    }

    @Override
    public void apply(FontSpec spec) {
        adapter.apply(spec);
    }


    @Override
    public final void apply(HighlightDecoration setting) {
        adapter.apply(setting);
    }

    @Override
    public final void apply(FlaggedText setting) {
        adapter.apply(setting);
    }

    @Override
    public final void apply(MediaSetting setting) {
        adapter.apply(setting);
    }

    @Override
    public void apply(BooleanOption setting) {
        adapter.apply(setting);
    }


    @Override
    public final void apply(ZoomFactorHolder event) {
        adapter.apply(event);
    }

    @Override
    public final void clear() {
        adapter.clear();
    }

    @Override
    public final void configure(ContentNode node) {
        adapter.configure(node);
    }


    @Override
    public final JComponent getComponent() {
        return adapter.getComponent();
    }

    @Override
    public final Dimension getPreferredSize() {
        // Returns a new Dimension on each call, so callers may change it without affecting the
        // panel.
        return new Dimension(width, height);
    }

    @Override
    public boolean isAccommodationSupported() {
        // Accommodation is reported as unsupported, and both viewing checks below always return
        // true.
        return false;
    }


    @Override
    public boolean isCompletelyViewed() {
        return true;
    }

    @Override
    public boolean isExhibitsViewedCompletely() {
        return true;
    }

    @Override
    public final boolean isFixedHeight() {
        return adapter.isFixedHeight();
    }

    @Override
    public final boolean isFixedSize() {
        return adapter.isFixedSize();
    }

    @Override
    public final boolean isFixedWidth() {
        return adapter.isFixedWidth();
    }

    @Override
    public final boolean isReconfigurable() {
        return adapter.isReconfigurable();
    }

    @Override
    public void layoutComplete() {
        adapter.layoutComplete();
    }

    protected abstract PageComponent makeAdapter();

    @Override
    public final void release() {
        adapter.release();
    }


    @Override
    public void revert(AccommodationEvent event) {
        adapter.revert(event);
    }


    @Override
    public final void setVisible(boolean v) {
        // Overrides JPanel.setVisible so that visibility requests go to the adapter instead of the
        // superclass.
        adapter.setVisible(v);
    }


    /**
     * Base for adapters that also act as AxEventListeners; height and width are fixed by final
     * methods, while isFixedSize stays with BasePageComponent.
     */
    protected abstract static class ZoomorphixAdapter extends
            BasePageComponent implements AxEventListener
    {


        protected ZoomorphixAdapter()
        {
            super(true);
        }


        /**
         * Handles the done event with no action; subclasses may override it.
         */
        public void done(final AxEvent event)
        {

        }


        @Override
        public final boolean isFixedHeight()
        {
            return true;
        }

        @Override
        public final boolean isFixedWidth()
        {
            return true;
        }
    }

}
