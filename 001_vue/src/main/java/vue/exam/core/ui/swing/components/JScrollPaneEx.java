/*
 * A scroll pane with a decoded UI class ID, a fixed 25-pixel unit increment on both scroll bars,
 * and no border. Both constructors run the same init. When useComponentSize is on, the preferred
 * size can come straight from the single view component instead of the pane's own layout.
 */
package vue.exam.core.ui.swing.components;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class JScrollPaneEx extends JScrollPane
{
    private static final String   uiClassIDEx;
    
    /**
     * <B>{@value}</B>
     */
    public static final int STANDARD_SCROLL_INCREMENT  = 25;

    static final long serialVersionUID = -5716743514341987315L;
    
    private boolean               useComponentSize;

    
    /**
     * The UI delegate is looked up under this decoded ID, not under JScrollPane's usual one.
     */
    public String getUIClassID()
    {
        return uiClassIDEx;
    }


    public JScrollPaneEx()
    {
        super();

        init();
    }


    public JScrollPaneEx(JComponent view)
    {
        super( view );

        init();
    }


    private void init()
    {
        setWheelScrollingEnabled( true );
        // The pane itself takes focus while its scroll bars do not, so Tab moves focus to the pane
        // and skips the bars.
        setFocusable( true );
        getHorizontalScrollBar().setFocusable( false );
        getVerticalScrollBar().setFocusable( false );

        // Arrow clicks move 25 pixels at a time. Wheel scrolling is also based on the unit
        // increment.
        getHorizontalScrollBar().setUnitIncrement( STANDARD_SCROLL_INCREMENT );
        getVerticalScrollBar().setUnitIncrement( STANDARD_SCROLL_INCREMENT );

        setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
        setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );

        setBorder( null );
    }

    
    /**
     * The view's own preferred size is returned only when the viewport holds exactly one component
     * and the flag is set, so insets and scroll bars are not added. An empty viewport, or the flag
     * being off, falls back to the superclass size.
     */
    public Dimension getPreferredSize()
    {
        Component[] components = getViewport().getComponents();
        if ((components.length == 1) && useComponentSize)
        {
            return components[0].getPreferredSize();
        }

        return super.getPreferredSize();
    }


    public boolean isUseComponentSize()
    {
        return useComponentSize;
    }


    /**
     * Neither revalidate nor repaint is called, so the new size applies at the next layout.
     */
    public void setUseComponentSize(boolean useComponentSize)
    {
        this.useComponentSize = useComponentSize;
    }
    
    
    static
    {
        // the UI class ID is stored XOR-encoded with a repeating five-value key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:  key = 34;  break;
                case 1:  key = 8;   break;
                case 2:  key = 68;  break;
                case 3:  key = 38;  break;
                default: key = 125; break;
            }
            // XOR with the same repeating key restores each character of the stored ID.
            chars[i] = (char) ( chars[i] ^ key );
        }
        uiClassIDEx = new String( chars ).intern();
    }
}
