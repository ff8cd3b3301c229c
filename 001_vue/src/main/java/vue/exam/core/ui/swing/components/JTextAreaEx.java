/*
 * A text area that can turn text selection on and off by swapping carets, routes copy, cut and
 * paste through a ClipboardHandler, and can paint with antialiasing. Every constructor follows the
 * same steps: create the handler, turn off autoscroll, then keep the caret the superclass
 * installed as defaultCaret. When selection is toggled, a SetCaretTask receives the new flag and
 * is run on the Swing event thread.
 */
package vue.exam.core.ui.swing.components;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.Caret;
import javax.swing.text.Document;

public class JTextAreaEx extends JTextArea
{
    /**
     * A single static caret shared by every instance. It is offered as the caret to use when
     * selection is off.
     */
    static final Caret  UNSELECTABLE_CARET = new NoOpCaret();
    private boolean     antiAliasingEnabled;
    private boolean     selectionEnabled   = true;
    
    /**
     * This is captured after super() in each constructor, so it holds the caret the superclass
     * installed and can be restored later.
     */
    final Caret                   defaultCaret;
    
    private final ClipboardHandler clipboardHandler;
    
    static final long serialVersionUID = -1407503571285146816L;

    
    public JTextAreaEx()
    {
        super();
        
        clipboardHandler = ClipboardHandler.create( this );

        setAutoscrolls( false );
        
        defaultCaret = getCaret();
    }


    public JTextAreaEx(Document doc)
    {
        super(doc);
        
        clipboardHandler = ClipboardHandler.create( this );

        setAutoscrolls( false );
        defaultCaret = getCaret();
    }


    public JTextAreaEx(Document doc, String text, int rows, int columns)
    {
        super(doc, text, rows, columns);
        
        clipboardHandler = ClipboardHandler.create( this );

        setAutoscrolls( false );
        defaultCaret = getCaret();
    }


    public JTextAreaEx(int rows, int columns)
    {
        super(rows, columns);
        
        clipboardHandler = ClipboardHandler.create( this );

        setAutoscrolls( false );
        defaultCaret = getCaret();
    }


    public JTextAreaEx(String text)
    {
        super(text);
        
        clipboardHandler = ClipboardHandler.create( this );

        setAutoscrolls( false );
        defaultCaret = getCaret();
    }


    public JTextAreaEx(String text, int rows, int columns)
    {
        super(text, rows, columns);
        
        clipboardHandler = ClipboardHandler.create( this );

        setAutoscrolls( false );
        defaultCaret = getCaret();
    }


    /** 
     * {@inheritDoc}
     */
    public void copy()
    {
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


    public boolean isSelectionEnabled()
    {
        return selectionEnabled;
    }


    /**
     * {@inheritDoc}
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
    
    
    public void setAntiAliasingEnabled(boolean antiAliasingEnabled)
    {
        this.antiAliasingEnabled = antiAliasingEnabled;
    }

    
    /**
     * Calls that do not change the flag return early, so no caret task is created.
     */
    public void setSelectionEnabled(boolean selectionEnabled)
    {
        if (this.selectionEnabled == selectionEnabled)
        {
            return;
        }
        
        this.selectionEnabled= selectionEnabled;

        Runnable r = new SetCaretTask( this, selectionEnabled );
        // On the event thread the task runs right away. From any other thread it is queued with
        // invokeLater, so the caret is only changed on the event thread.
        if (SwingUtilities.isEventDispatchThread())
        {
            r.run();

            // When JButtonEx.alwaysRefresh is set, the task runs now and also runs a second time
            // later through invokeLater.
            if (!JButtonEx.alwaysRefresh)
            {
                return;
            }
        }
        
        SwingUtilities.invokeLater( r );
    }


    /** 
     * {@inheritDoc}
     */
    public void paste()
    {
        // Paste goes through the shared handler, as copy and cut do, not through JTextComponent's
        // own paste.
        clipboardHandler.paste();
    }
}
