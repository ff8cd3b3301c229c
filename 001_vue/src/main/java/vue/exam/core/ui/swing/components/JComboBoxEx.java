/*
 * A combo box with optional antialiasing, an optional fixed preferred width, and its own enabled
 * flag that blocks index selection. The flag is kept apart from the component's real enabled
 * state. The property names and the validation label it uses come from three strings decoded by
 * the static block at class load. Key presses first hand the box to UiHelper.scrollIntoView, then
 * go through normal key handling.
 */
package vue.exam.core.ui.swing.components;

import com.dorlera.util.Validator;
import vue.exam.core.ui.UiHelper;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;

public class JComboBoxEx extends JComboBox
{
    private boolean   antiAliasingEnabled;
    /**
     * This enabled flag is separate from Component's enabled state. setEnabled below only changes
     * this field, and it is checked by setSelectedIndex.
     */
    private boolean   enabled = true;
    private int       fixedWidth;
    
    static final long serialVersionUID = -5004097677735005435L;

    private static final String[] strings;


    public JComboBoxEx()
    {
        super();

        setAutoscrolls( false );
        // Passing false makes the drop-down use a heavyweight popup window instead of a
        // lightweight one.
        setLightWeightPopupEnabled( false );
    }


    public JComboBoxEx(Object[] items)
    {
        super( items );

        setAutoscrolls( false );
        setLightWeightPopupEnabled( false );
    }


    /**
     * A positive fixedWidth replaces only the width, and the height comes from the superclass. For
     * example, with a preferred size of 200x24 and fixedWidth of 120, the result is 120x24, while
     * a fixedWidth of 0 leaves 200x24.
     */
    public Dimension getPreferredSize()
    {
        Dimension dimension = super.getPreferredSize();
        if ( fixedWidth > 0 )
        {
            dimension.width = fixedWidth;
        }

        return dimension;
    }


    public boolean isAntiAliasingEnabled()
    {
        return antiAliasingEnabled;
    }


    public void paintComponent(Graphics g)
    {
        if ( antiAliasingEnabled )
        {
            Graphics2D g2d = (Graphics2D) g;
            g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        }

        super.paintComponent( g );
    }


    /**
     * {@inheritDoc}
     */
    public void processKeyEvent(KeyEvent keyEvent)
    {
        // Only KEY_PRESSED triggers the scroll, so the typed and released events of the same
        // keystroke do not repeat it.
        if (KeyEvent.KEY_PRESSED == keyEvent.getID())
        {
            UiHelper.scrollIntoView( this );
        }
        
        super.processKeyEvent( keyEvent );
    }

    
    public void setAntiAliasingEnabled(boolean antiAliasingEnabled)
    {
        this.antiAliasingEnabled = antiAliasingEnabled;
    }

    
    /**
     * The renderer is flipped too so that list cells follow the new orientation. The cast requires
     * the renderer to be a Component.
     */
    public void setComponentOrientation(ComponentOrientation o)
    {
        super.setComponentOrientation( o );

        ((Component) getRenderer()).setComponentOrientation( o );
    }


    /**
     * {@inheritDoc}
     */
    public void setEnabled(boolean enabled)
    {
        // super.setEnabled is never called, so the box stays enabled to Swing. The old value
        // passed is always the opposite of the new one, so the event fires on every call, even
        // when the value has not changed.
        this.enabled = enabled;
        
        firePropertyChange( strings[2], !this.enabled, this.enabled );
    }


    /**
     * Sets the fixed width of the field.
     * <p>The default value is {@code 0}.<br>
     * A value of {@code 0} means that the 
     * {@link #getPreferredSize()} is not overridden.</p>
     * @param fixedWidth               the width to set.
     */
    public void setFixedWidth(int fixedWidth)
    {
        // The name passed to Validator.notNegative is the decoded strings[1], and zero is accepted
        // and means no override.
        Validator.notNegative( strings[1], fixedWidth );
        
        this.fixedWidth = fixedWidth;
    }


    /**
     * {@inheritDoc}
     */
    public void setFont(Font font)
    {
        super.setFont( font );
        
        // Component.firePropertyChange still fires when both values are null, so listeners of
        // strings[0] are told about every font change.
        firePropertyChange( strings[0], null, null );
    }
    

    /**
     * {@inheritDoc}
     */
    public void setSelectedIndex(int anIndex)
    {
        // When the flag set by setEnabled is false, index selection from both the user and code is
        // ignored.
        if (this.enabled)
        {
            super.setSelectedIndex( anIndex );
        }
    }
    
    
    static 
    {
        // the strings are stored XOR-encoded with a repeating five-value key
        final String[] encodedStrings = new String[] { ""
                                                     , ""
                                                     , ""
                                                     };
                        
        // Each string is decoded on its own, with the key position restarting at zero for every
        // string.
        for (int i=0; i<encodedStrings.length; i++)
        {
            char[] chars = encodedStrings[i].toCharArray();
            for (int j=0; j<chars.length; j++)
            {
                int key;
                switch (j % 5)
                {
                    case 0:  key = 21;  break;
                    case 1:  key = 75;  break;
                    case 2:  key = 108; break;
                    case 3:  key = 72;  break;
                    default: key = 63;  break;
                }
                chars[j] = (char) ( chars[j] ^ key );
            }
            
            encodedStrings[i] = new String( chars ).intern();
        }
        // The array order matters: index 0 is the font-change property name, 1 is the validation
        // name, and 2 is the enabled-change property name.
        strings = encodedStrings;
    }
}
