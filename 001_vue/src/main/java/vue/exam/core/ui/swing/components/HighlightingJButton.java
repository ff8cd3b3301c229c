/*
 * A push button that keeps two color sets, one for the normal state and one for the selected
 * state, and swaps between them whenever setSelected is called. The overridden setBackground and
 * setForeground record the caller's colors as the unselected set, while the private swaps call the
 * JButtonEx setters directly so that recording is skipped. A selected color left null falls back
 * to the matching unselected color, so a button with no selected colors keeps its look when
 * selected. The shared JButtonEx.alwaysRefresh flag decides whether a selected button ends up
 * showing its unselected colors instead.
 */
package vue.exam.core.ui.swing.components;

import java.awt.Color;

public class HighlightingJButton extends JButtonEx
{
    private Color                 selectedBackgroundColor;
    private Color                 selectedForegroundColor;
    private Color                 rolloverForegroundColor;
    private Color                 unselectedBackgroundColor;
    private Color                 unselectedForegroundColor;

    static final long serialVersionUID = 8465786753194843637L;

    
    public HighlightingJButton() 
    {
        this("");
    }
    
    
    public HighlightingJButton(String text)
    {
        super( text );

        // The listener is built with this button, so it can reach the package-level color methods
        // declared below.
        addMouseListener( new HighlightingButtonMouseListener( this ) );
    }


    /**
     * This calls super.setBackground and super.setForeground so the overrides in this class do not
     * run, which keeps the unselected colors from being overwritten by the selected ones.
     */
    final void activateSelectedColors()
    {
        super.setBackground( getSelectedBackgroundColor() );
        super.setForeground( getSelectedForegroundColor() );
    }

    
    private void activateUnselectedColors()
    {
        super.setBackground( unselectedBackgroundColor );
        super.setForeground( unselectedForegroundColor );
    }


    public Color getRolloverForegroundColor()
    {
        return rolloverForegroundColor;
    }
    
    
    public void setRolloverForegroundColor(Color rolloverForegroundColor)
    {
        this.rolloverForegroundColor = rolloverForegroundColor;
    }
    
    
    public Color getUnselectedBackgroundColor()
    {
        return unselectedBackgroundColor;
    }

    
    public Color getUnselectedForegroundColor()
    {
        return unselectedForegroundColor;
    }

    
    /**
     * This falls back to the unselected background when no selected background was set. For
     * example, with only setBackground(WHITE) called, the result is WHITE.
     */
    public Color getSelectedBackgroundColor()
    {
        return ( selectedBackgroundColor != null ) ? selectedBackgroundColor : unselectedBackgroundColor;
    }
    
    
    /**
     * The colors are swapped after super.setSelected, because toggleColors reads isSelected() to
     * choose the set.
     */
    public void setSelected(boolean selectedFlag)
    {
        super.setSelected( selectedFlag );

        toggleColors();
    }
    

    public void setSelectedBackgroundColor(Color selectedBackgroundColor)
    {
        this.selectedBackgroundColor = selectedBackgroundColor;
    }

    
    public Color getSelectedForegroundColor()
    {
        return ( selectedForegroundColor != null ) ? selectedForegroundColor : unselectedForegroundColor;
    }
    
    
    public void setSelectedForegroundColor(Color selectedForegroundColor)
    {
        this.selectedForegroundColor = selectedForegroundColor;
    }

    
    /**
     * Every outside call to setBackground also records the color as the unselected background,
     * which is restored when the button is deselected.
     */
    public void setBackground(Color backgroundColor)
    {
        super.setBackground( backgroundColor );

        unselectedBackgroundColor = backgroundColor;
    }
    
    
    public void setForeground(Color foregroundColor)
    {
        super.setForeground( foregroundColor );

        unselectedForegroundColor = foregroundColor;
    }
    
    
    /**
     * This applies the color set that matches isSelected(). When the button is selected, it
     * returns after the selected colors unless JButtonEx.alwaysRefresh is true. In that case
     * execution falls through and the unselected colors are applied last.
     */
    final void toggleColors()
    {
        if (isSelected())
        {
            activateSelectedColors();

            if (!alwaysRefresh)
            {
                return;
            }
        }
        
        activateUnselectedColors();
    }
}
