/*
 * Shows a content node's TEXT attribute in a read-only ScaledTextPane that follows the
 * look-and-feel zoom. onConfigure validates the node and builds the pane, which createComponent
 * then returns and onZoom rescales. Configuration must therefore happen before either of those is
 * called.
 */
package vue.exam.driver.ui.components;

import com.dorlera.util.Validator;

import javax.swing.JComponent;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.ui.swing.text.ScaledTextPane;
import vue.exam.driver.ui.controller.LookAndFeelController;

public final class HTMLPanelComponent extends BasePageComponent
{
    /**
     * Source of the zoom factor applied when the pane is first built.
     */
    private final LookAndFeelController lookAndFeel;

    /**
     * Null until onConfigure runs; createComponent returns it and onZoom dereferences it.
     */
    private ScaledTextPane textPane;

    public HTMLPanelComponent (final LookAndFeelController lookAndFeel)
    {
        super (false);

        Validator.notNull (strings[0], lookAndFeel);

        this.lookAndFeel = lookAndFeel;
    }

    @Override
    protected void onZoom (final ZoomFactorHolder zoom)
    {
        super.onZoom (zoom);
        // Keeps the pane's own scaling in step with each zoom change, after the base class has
        // handled it.
        textPane.setZoomFactor (zoom.getFactor ());
    }

    @Override
    protected JComponent createComponent ()
    {
        return textPane;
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
    protected void onConfigure (final ContentNode htmlPanelNode)
    {
        Validator.notNull (strings[2], htmlPanelNode);
        // Rejects any node whose content type is not HTML_PANEL before any attribute is read.
        Validator.isEqual (strings[1], NodeType.HTML_PANEL,
            htmlPanelNode.getContentType ());

        final String text = (String) htmlPanelNode.getAttribute (AttributeKey.TEXT);

        // A node without TEXT fails with IllegalArgumentException naming the key, rather than
        // producing an empty pane.
        if (text == null)
        {
            throw new IllegalArgumentException (strings[3] + AttributeKey.TEXT);
        }

        textPane = new ScaledTextPane (text);
        // The initial zoom comes from the controller, so a pane created while zoomed already
        // matches before any onZoom call.
        textPane.setZoomFactor (lookAndFeel.getZoom ().getFactor ());
        textPane.setEditable (false);

        // EmptyCaret replaces the default caret on this non-editable pane.
        textPane.setCaret (new EmptyCaret ());
    }

    /**
     * Validator and exception messages, filled once by the static block below.
     */
    private static final String[] strings;

    static
    {

        final String[] decryptionArray = new String []
        {
            decode (""), // 0

                decode (""), // 1

                decode (""), // 2

                decode (""), }; // 3

        strings = new String []
        { decryptionArray [0].intern (), decryptionArray [1].intern (), decryptionArray [2].intern (),
                decryptionArray [3].intern (), };
    }

    /** Reverses the XOR masking applied to the string constants. */
    private static String decode (final String masked)
    {
        final char[] chars = masked.toCharArray ();
        int index = 0;

        // Each character is XORed with a value chosen by its index modulo 5, so the values repeat
        // every five characters.
        while (index < chars.length)
        {
            final int mask;

            switch (index % 5)
            {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 113;
                    break;
                case 3:
                    mask = 83;
                    break;
                default:
                    mask = 52;
                    break;
            }

            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }

        return new String (chars);
    }
}
