/*
 * Button whose maximizeWindow resizes the window given by setWindow to that window's maximum size,
 * and does nothing before a window is set or when the window reports no maximum. Clicks go to a
 * MaximizeActionListener and mouse events to a ButtonMouseListener.
 */
package vue.exam.driver.ui.dialog;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JButton;

import vue.exam.driver.ui.ButtonMouseListener;

public final class WindowMaximizeButton extends JButton
{
    private Window w;

    public WindowMaximizeButton()
    {
        addMouseListener(new ButtonMouseListener(this));
        addActionListener(new MaximizeActionListener(this, null));
    }

    /**
     * Resizes the window to its maximum size, if it has one.
     * */
    final void maximizeWindow()
    {
        if (null != w)
        {
            final Dimension dim = w.getMaximumSize();
            if (null != dim)
                w.setSize(dim);
        }
    }

    public void setWindow(final Window w)
    {
        this.w = w;
    }

    static final long serialVersionUID = -7880284655951824659L;
}
