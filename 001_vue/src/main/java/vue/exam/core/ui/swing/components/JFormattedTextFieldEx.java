/*
 * A formatted text field that sends copy, cut and paste through a ClipboardHandler built for this
 * field. It also offers optional antialiasing and passes the field to UiHelper.scrollIntoView on
 * each key press. The handler is created in the constructor and used by all three clipboard
 * methods.
 */
package vue.exam.core.ui.swing.components;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;

import javax.swing.JFormattedTextField;

import vue.exam.core.ui.UiHelper;

public class JFormattedTextFieldEx extends JFormattedTextField
{
    private boolean                       antiAliasingEnabled = false;
    private final ClipboardHandler clipboardHandler;
    
    static final long serialVersionUID = 504708436364592126L;


    public JFormattedTextFieldEx()
    {
        super();
        
        // The handler is created after super() returns. The final field needs it here, and every
        // clipboard call below depends on it.
        clipboardHandler = ClipboardHandler.create( this );

        setAutoscrolls( false );
    }


    /** 
     * {@inheritDoc}
     */
    public void copy()
    {
        // This does not use JTextComponent's copy. All clipboard work goes through the handler.
        clipboardHandler.copy();
    }


    /** 
     * {@inheritDoc}
     */
    public void cut()
    {
        clipboardHandler.cut();
    }


    public boolean isAntiAliasingEnabled()
    {
        return antiAliasingEnabled;
    }


    public void paintComponent(Graphics g)
    {
        if (antiAliasingEnabled)
        {
            Graphics2D g2d = (Graphics2D) g;
            g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        }

        super.paintComponent( g );
    }


    /** 
     * {@inheritDoc}
     */
    public void paste()
    {
        clipboardHandler.paste();
    }


    /**
     * {@inheritDoc}
     */
    public void processKeyEvent(KeyEvent keyEvent)
    {
        // The scroll call runs before super.processKeyEvent, so it happens ahead of any text
        // change that this key causes.
        if (KeyEvent.KEY_PRESSED == keyEvent.getID())
        {
            UiHelper.scrollIntoView( this );
        }
        
        super.processKeyEvent( keyEvent );
    }


    /**
     * No repaint is requested here, so the setting shows on the next paint.
     */
    public void setAntiAliasingEnabled(boolean antiAliasingEnabled)
    {
        this.antiAliasingEnabled = antiAliasingEnabled;
    }
}
