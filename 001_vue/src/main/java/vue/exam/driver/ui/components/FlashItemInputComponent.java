/*
 * Bridges a content node to a FlashControl host that supplies the actual Swing component.
 * onConfigure copies the node's attributes into fields and registers this object as the host's
 * item view. applyViewMode and setFlashVars add the view mode and the variable string. When
 * onControlCreated runs, it hands those fields to host.load, sends each flash variable to the host
 * as a lazily built name/value pair, and queues ShowComponentTask on the Swing event thread.
 * Releasing hides and then releases the host, while reset asks it to reinitialize.
 */
package vue.exam.driver.ui.components;

import com.dorlera.util.Pair;
import com.dorlera.util.Validator;

import java.util.concurrent.Callable;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ViewMode;
import vue.exam.driver.ui.inputs.IncrementalStringInput;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.components.legacyexternalitem.flash.FlashControl;
import vue.exam.driver.ui.components.legacyexternalitem.flash.FlashItemView;

public final class FlashItemInputComponent extends BaseInputComponent
    implements FlashItemView
{
    /**
     * Supplies the displayed component and receives the load, variable, display, release and reset
     * calls made by this class.
     */
    final FlashControl host;

    /**
     * Attribute looked up on the configured node to obtain the value passed to host.load as
     * attributeValue.
     */
    private final AttributeKey key;

    private String supportFileReference;

    private String attributeValue;

    private String resourceFileName;

    private String resourceSupportFileReference;

    private String initString;

    /**
     * Defaults to CANDIDATE, so host.load receives false for its reviewer flag unless
     * applyViewMode sets REVIEWER first.
     */
    private ViewMode viewMode = ViewMode.CANDIDATE;

    /**
     * Variable string in name=value form joined by '&'; null means no variables are sent to the
     * host.
     */
    private String flashVars;

    public FlashItemInputComponent (final FlashControl host, final AttributeKey key)
    {
        super (false);

        // Both arguments are checked before being stored, since most methods here dereference
        // host.
        Validator.notNull (strings[4], host);
        Validator.notNull (strings[3], key);

        this.host = host;
        this.key = key;
    }

    public FlashControl getHost ()
    {
        return host;
    }

    @Override
    public Class<IncrementalStringInput> getInputClass ()
    {
        return IncrementalStringInput.class;
    }

    @Override
    protected JComponent createComponent ()
    {
        return host.getComponent ();
    }

    @Override
    protected InputDescriptor createDescriptor ()
    {
        // Returns no descriptor, matching the empty applyDescriptor below.
        return null;
    }

    @Override
    public boolean isAccommodationSupported ()
    {
        // Accommodations count as supported exactly when the host reports itself interactive.
        return host.isInteractive ();
    }

    @Override
    public boolean isFixedHeight ()
    {
        return true;
    }

    @Override
    public boolean isFixedWidth ()
    {
        return true;
    }

    @Override
    protected void onRelease ()
    {
        super.onRelease ();

        // The base release runs first, then the host display is hidden before the host itself is
        // released.
        host.hideDisplay ();
        host.release ();
    }

    @Override
    public void onControlCreated ()
    {
        // Reads the fields filled by onConfigure, applyViewMode and setFlashVars, so those calls
        // must come before this one for their values to reach the host; the last argument is true
        // only in REVIEWER mode.
        host.load (supportFileReference, attributeValue, initString,
            resourceSupportFileReference, resourceFileName, ViewMode.REVIEWER.equals (viewMode));

        if (flashVars != null)
        {
            // Example: "a=1&b=x=y" yields the pairs (a, 1) and (b, x=y), because each item is
            // split only at its first '='.
            for (final String flashVar : flashVars.split ("&"))
            {
                // The pair is built inside call(), so parsing happens only when the host invokes
                // it; an item without '=' makes indexOf return -1, and substring then throws at
                // that point.
                host.setVariable (new Callable<Pair<String, String>> ()
                {
                    @Override
                    public Pair<String, String> call ()
                    {
                        final int split = flashVar.indexOf ('=');
                        return new Pair<String, String> (flashVar.substring (0, split), flashVar.substring (split + 1));
                    }
                });
            }
        }

        // Showing is deferred to the Swing event thread, after the load and variable calls above
        // have been issued.
        SwingUtilities.invokeLater (new ShowComponentTask (this));
    }

    @Override
    protected void applyDescriptor (final InputDescriptor desc, final boolean init)
    {
    }

    @Override
    protected void applyState (final boolean flag)
    {
        // Only enabling is accepted: true is a no-op and false throws
        // UnsupportedOperationException.
        if (!flag)
        {
            throw new UnsupportedOperationException (strings[0]);
        }
    }

    @Override
    protected void applyComponentState (final ComponentState2 event)
    {

    }

    @Override
    protected void onConfigure (final ContentNode textNode)
    {
        Validator.notNull (strings[1], textNode);

        // Each value is cast to String, so an attribute of another type fails here with
        // ClassCastException, while a missing attribute leaves null.
        attributeValue = (String) textNode.getAttribute (key);

        supportFileReference = (String) textNode
            .getAttribute (AttributeKey.SUPPORT_FILE_REFERENCE);
        initString = (String) textNode.getAttribute (AttributeKey.INIT_STRING);

        final ContentNode flashNode = (ContentNode) textNode
            .getAttribute (AttributeKey.FLASH_RESOURCE);

        // The flash resource node is optional; when it is absent, the two resource fields keep
        // their previous values, which are null on the first configuration.
        if (flashNode != null)
        {
            resourceFileName = (String) flashNode.getAttribute (AttributeKey.FILE_NAME);
            resourceSupportFileReference = (String) flashNode
                .getAttribute (AttributeKey.SUPPORT_FILE_REFERENCE);
        }

        // Registration comes last, so the host receives this view only after all load parameters
        // are stored.
        host.setItemView (this);
    }

    @Override
    protected void applyViewMode (final ViewMode viewMode)
    {
        Validator.notNull (strings[2], viewMode);

        this.viewMode = viewMode;
    }

    public void setFlashVars (String flashVars)
    {
        this.flashVars = flashVars;
    }

    public void reset ()
    {
        // Delegates to the host; none of the stored fields is changed.
        host.reinitialize ();
    }

    /**
     * Messages passed to the Validator checks and to the applyState exception, filled once by the
     * static block below.
     */
    private static final String[] strings;

    static
    {

        final String [] decryptionArray = new String []
        {
            decode (""), // 0

                decode (""), // 1

                decode (""), // 2

                decode (""), // 3

                decode (""), }; // 4

        strings = new String []
        { decryptionArray [0].intern (), decryptionArray [1].intern (), decryptionArray [2].intern (),
                decryptionArray [3].intern (), decryptionArray [4].intern (), };
    }

    /** Reverses the XOR masking applied to the string constants. */
    private static String decode (final String masked)
    {
        final char[] chars = masked.toCharArray ();
        int index = 0;

        // Each character is XORed with a value chosen by its index modulo 5, so index 7 uses the
        // same value as index 2.
        while (index < chars.length)
        {
            final int mask;

            switch (index % 5)
            {
                case 0:
                    mask = 2;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 40;
                    break;
                case 3:
                    mask = 99;
                    break;
                default:
                    mask = 80;
                    break;
            }

            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }

        return new String (chars);
    }
}
