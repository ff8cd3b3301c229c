/*
 * A label with optional antialiasing and an optional underline. The underline is drawn as a
 * one-pixel line along the bottom edge after the normal label painting. Both flags are read only
 * during painting.
 */
package vue.exam.core.ui.swing.components;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class JLabelEx extends JLabel
{
    private boolean   antiAliasingEnabled;
    private boolean   underline;
    
    static final long serialVersionUID = 6731734557877004183L;

    
    public JLabelEx()
    {
    }


    public JLabelEx(String text)
    {
        super( text, null, SwingConstants.LEADING );
    }


    public boolean isAntiAliasingEnabled()
    {
        return antiAliasingEnabled;
    }
    
    
    public boolean isUnderline()
    {
        return underline;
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

        // The underline is drawn after the superclass paint, so it sits on top of the text and
        // background.
        super.paintComponent( g );

        if (underline)
        {
            // The line runs the full width along the last pixel row and uses whatever color g
            // holds after the label has painted. For example, with a height of 20 it is drawn at y
            // = 19.
            g.drawLine( 0, getHeight() - 1, getWidth(), getHeight() - 1 );
        }
    }

    
    public void setAntiAliasingEnabled(boolean antiAliasingEnabled)
    {
        this.antiAliasingEnabled = antiAliasingEnabled;
    }

    
    /**
     * No repaint is triggered, so the underline appears or disappears on the next paint.
     */
    public void setUnderline(boolean newUnderline)
    {
        underline = newUnderline;
    }
}
