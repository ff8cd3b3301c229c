/*
 * Window listener that, once its window has closed, releases every tab held by the tabbed panel
 * and then unregisters itself from that window.
 */
package vue.exam.driver.ui.frame.component;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import vue.exam.driver.ui.dialog.Tab;

class TabbedPanelCloseListener extends WindowAdapter
{
    final TabbedPanel tabbedPanel;

    private TabbedPanelCloseListener(TabbedPanel tabbedPanel)
    {
        super();
        this.tabbedPanel = tabbedPanel;
    }

    @Override
    public void windowClosed(WindowEvent e)
    {
        for (final Tab tab : tabbedPanel.tabs)
        {
            tab.release();
        }

        e.getWindow().removeWindowListener(this);
    }

    /**
     * The token is ignored; it only tells this constructor apart from the private one.
     */
    TabbedPanelCloseListener(TabbedPanel tabbedPanel, TabbedPanelAccessToken token)
    {
        this(tabbedPanel);
    }
}
