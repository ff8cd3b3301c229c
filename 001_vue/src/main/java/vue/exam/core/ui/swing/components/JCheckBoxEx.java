/*
 * A JCheckBox that can paint with antialiasing switched on. The flag is read on each
 * paintComponent call and sets the hint before the normal painting runs.
 */
package vue.exam.core.ui.swing.components;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JCheckBox;

public class JCheckBoxEx extends JCheckBox
{
    private boolean   antiAliasingEnabled;
    
    static final long serialVersionUID = -7445433462115603198L;

    
    public JCheckBoxEx()
    {
    }


    public JCheckBoxEx(String text)
    {
        super( text );
    }


    public boolean isAntiAliasingEnabled()
    {
        return antiAliasingEnabled;
    }


    public void paintComponent(Graphics g)
    {
        // The hint goes on the given Graphics before super.paintComponent draws the box and text.
        // The cast assumes a Graphics2D.
        if ( antiAliasingEnabled )
        {
            Graphics2D g2d = (Graphics2D) g;
            g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        }

        super.paintComponent( g );
    }


    /**
     * The component does not repaint here, so the new setting takes effect on the next paint.
     */
    public void setAntiAliasingEnabled(boolean antiAliasingEnabled)
    {
        this.antiAliasingEnabled = antiAliasingEnabled;
    }
}
