/*
 * Toggle button that can switch on antialiasing for its own painting. When the flag is set,
 * paintComponent puts the antialiasing rendering hint on the Graphics before the superclass
 * paints, so the hint covers everything the look and feel draws for it. The flag starts false.
 */
package vue.exam.core.ui.swing.components;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JToggleButton;

public class JToggleButtonEx extends JToggleButton
{
    static final long serialVersionUID = 393626286995616034L;
    private boolean antiAliasingEnabled;

    public boolean isAntiAliasingEnabled()
    {
        return this.antiAliasingEnabled;
    }

    @Override
    public void paintComponent(Graphics g)
    {
        if(antiAliasingEnabled)
        {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }

        super.paintComponent(g);
    }

    public void setAntiAliasingEnabled(boolean antialiasingEnabled)
    {
        this.antiAliasingEnabled=antialiasingEnabled;
    }
}
