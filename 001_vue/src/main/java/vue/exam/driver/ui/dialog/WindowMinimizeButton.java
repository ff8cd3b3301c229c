/*
 * Button whose minimizeWindow hides the window given by setWindow rather than iconifying it, and
 * does nothing before a window is set; clicks go to a MinimizeActionListener.
 */
package vue.exam.driver.ui.dialog;

import java.awt.Window;

import javax.swing.JButton;

import vue.exam.driver.ui.ButtonMouseListener;

public final class WindowMinimizeButton extends JButton
{
    private Window w;

    public WindowMinimizeButton()
    {
        addMouseListener(new ButtonMouseListener(this));
        addActionListener(new MinimizeActionListener(this, null));
    }

    public void setWindow(final Window w)
    {
        this.w = w;
    }

    /**
     * Minimizes the window by hiding it.
     * */
    final void minimizeWindow()
    {
        if (null != w) w.setVisible(false);
    }

    static final long serialVersionUID = 2941449683641449404L;
}
