/*
 * Hides the given document search panel on every action event it receives, whatever the event's
 * source or command; the scratch pad area is stored alongside it.
 */
package vue.exam.driver.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vue.exam.driver.ui.components.documentsearch.DocumentSearchPanel;

/** Hides the document search panel. */
class HideSearchPanelListener implements ActionListener
{
    final DocumentSearchPanel searchPanel;

    final ScratchPadTextArea area;

    HideSearchPanelListener(ScratchPadTextArea spta, DocumentSearchPanel dsp)
    {
        area = spta;
        searchPanel = dsp;
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        searchPanel.setVisible(false);
    }
}
