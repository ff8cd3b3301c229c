/*
 * Checks that a highlighting button returns to its black foreground once the mouse leaves, even
 * when it was selected while the mouse was over it and deselected afterwards.
 */
package vue.exam.core.ui.swing.components;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.event.MouseEvent;

import org.junit.Test;

/**
 * The rollover colour of a highlighting button shows only while the mouse is over it.
 */
public class HighlightingJButtonTest
{
    private static void mouse(HighlightingJButton button, int id)
    {
        // Dispatches a synthetic mouse event of the given kind at point 1,1, with no modifiers and
        // a click count of 0.
        button.dispatchEvent(new MouseEvent(button, id, 0L, 0, 1, 1, 0, false));
    }

    @Test
    public void leavingTheButtonRestoresItsColour()
    {
        final HighlightingJButton button=new HighlightingJButton("go");
        button.setForeground(Color.BLACK);
        button.setRolloverForegroundColor(Color.RED);

        mouse(button,MouseEvent.MOUSE_ENTERED);
        mouse(button,MouseEvent.MOUSE_EXITED);
        assertEquals(Color.BLACK,button.getForeground());

        mouse(button,MouseEvent.MOUSE_ENTERED);
        // Changing the selection between enter and exit must not leave the red rollover colour in
        // place.
        button.setSelected(true);
        mouse(button,MouseEvent.MOUSE_EXITED);
        button.setSelected(false);
        assertEquals(Color.BLACK,button.getForeground());
    }
}
