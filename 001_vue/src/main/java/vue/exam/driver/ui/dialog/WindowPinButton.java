/*
 * Check box whose setPinned switches always-on-top for the window given by setWindow, and does
 * nothing before one is set; its action and mouse events go to a PinActionListener and a
 * ButtonMouseListener.
 */
package vue.exam.driver.ui.dialog;

import java.awt.Window;

import javax.swing.JCheckBox;

import vue.exam.driver.ui.ButtonMouseListener;

public final class WindowPinButton extends JCheckBox
{
    private Window w;

    public WindowPinButton()
    {
        addMouseListener(new ButtonMouseListener(this));

        addActionListener(new PinActionListener(this, null));
    }

    public void setWindow(final Window w)
    {
        this.w = w;
    }

    /**
     * Keeps the window above other windows while pinned.
     * */
    final void setPinned(final boolean pinned)
    {
        if (null != w) w.setAlwaysOnTop(pinned);
    }

    static final long serialVersionUID = 8394516070023181761L;
}
