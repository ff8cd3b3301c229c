/*
 * Caret that does nothing. It paints nothing, ignores every setter and listener call, reports
 * itself and its selection as invisible, and keeps both dot and mark at 0, so no selection range
 * can form through it.
 */
package vue.exam.core.ui.swing.components;

import java.awt.Graphics;
import java.awt.Point;

import javax.swing.event.ChangeListener;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

final class NoOpCaret implements Caret
{
    NoOpCaret()
    {

    }

    @Override
    public void install(JTextComponent jtextcomponent)
    {
    }

    @Override
    public void deinstall(JTextComponent jtextcomponent)
    {
    }

    @Override
    public void paint(Graphics g)
    {
    }

    @Override
    public void addChangeListener(ChangeListener changelistener)
    {
    }

    @Override
    public void removeChangeListener(ChangeListener changelistener)
    {
    }

    @Override
    public boolean isVisible()
    {
        return false;
    }

    @Override
    public void setVisible(boolean flag)
    {
    }

    @Override
    public boolean isSelectionVisible()
    {
        return false;
    }

    @Override
    public void setSelectionVisible(boolean flag)
    {
    }

    @Override
    public void setMagicCaretPosition(Point point)
    {
    }

    @Override
    public Point getMagicCaretPosition()
    {
        // A new Point is returned on each call, so a caller changing it does not affect later
        // calls.
        return new Point(0,0);
    }

    @Override
    public void setBlinkRate(int i)
    {
    }

    @Override
    public int getBlinkRate()
    {
        // Only reported: setBlinkRate ignores changes, and paint draws nothing, so nothing ever
        // blinks.
        return 10000;
    }

    @Override
    public int getDot()
    {
        return 0;
    }

    @Override
    public int getMark()
    {
        return 0;
    }

    @Override
    public void setDot(int i)
    {
    }

    @Override
    public void moveDot(int i)
    {
    }
}
