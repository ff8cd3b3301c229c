/*
 * A JButton base class with opt-in antialiased painting and its own UI class ID, which is decoded
 * once when the class loads. Two public static flags live here and are shared by every instance.
 * HighlightingJButton and JTextAreaEx read alwaysRefresh.
 */
package vue.exam.core.ui.swing.components;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Action;
import javax.swing.JButton;

public class JButtonEx extends JButton
{
    private static final String   uiClassID;

    private boolean              antiAliasingEnabled;
    
    static final long serialVersionUID = -369598234334458377L;

    /**
     * This flag is static, so setting it changes behavior for all buttons and text areas that read
     * it, not for a single instance.
     */
    public static boolean         alwaysRefresh;

    public static boolean         controlFlag;

    
    public JButtonEx()
    {
    }


    public JButtonEx(Action action)
    {
        super( action );
    }

    public JButtonEx(String text)
    {
        super( text );
    }


    public boolean isAntiAliasingEnabled()
    {
        return antiAliasingEnabled;
    }


    /**
     * Swing's UIManager uses this ID to look up the UI delegate, so a look and feel must register
     * a delegate under the decoded ID.
     */
    public String getUIClassID()
    {
        return uiClassID;
    }


    /**
     * The antialiasing hint is placed on the Graphics before the superclass paints, so the label
     * and button face are drawn with it. The cast assumes Swing passes a Graphics2D.
     */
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
     * No repaint is triggered here, so the change only shows on the next paint.
     */
    public void setAntiAliasingEnabled(boolean antiAliasingEnabled)
    {
        this.antiAliasingEnabled = antiAliasingEnabled;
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
                case 0:  key = 51;  break;
                case 1:  key = 23;  break;
                case 2:  key = 107; break;
                case 3:  key = 116; break;
                default: key = 55;  break;
            }
            // XOR with the same key undoes the encoding, with the key repeating every five
            // characters according to position.
            chars[i] = (char) ( chars[i] ^ key );
        }

        uiClassID = new String( chars ).intern();
    }
}
