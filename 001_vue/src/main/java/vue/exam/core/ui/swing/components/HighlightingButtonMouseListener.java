/*
 * Drives a HighlightingJButton's foreground colors from mouse events. A press on an unselected
 * button applies its selected colors, and a click toggles the colors. Entering the button shows
 * the rollover color when one is set. On exit, the foreground goes back to the unselected color
 * captured on entry, and selected colors are reapplied if the button is selected.
 */
package vue.exam.core.ui.swing.components;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HighlightingButtonMouseListener extends MouseAdapter
{
    final HighlightingJButton jButton;
    private Color unselectedColor;

    HighlightingButtonMouseListener(HighlightingJButton jButton)
    {
        this.jButton=jButton;
    }

    @Override
    public void mouseClicked(MouseEvent evt)
    {
        jButton.toggleColors();
    }

    @Override
    public void mousePressed(MouseEvent evt)
    {
        if(!jButton.isSelected())
        {
            jButton.activateSelectedColors();
        }
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
        // Captured here so mouseExited restores the color that was in effect when the mouse came
        // in.
        unselectedColor=jButton.getUnselectedForegroundColor();
        if(jButton.getRolloverForegroundColor()!=null)
        {
            jButton.setForeground(jButton.getRolloverForegroundColor());
        }
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        if(jButton.getRolloverForegroundColor()!=null)
        {
            jButton.setForeground(unselectedColor);
            if(jButton.isSelected())
            {
                jButton.activateSelectedColors();
                if(!JButtonEx.controlFlag) return;
            }

            jButton.setForeground(jButton.getUnselectedForegroundColor());
        }
    }
}
