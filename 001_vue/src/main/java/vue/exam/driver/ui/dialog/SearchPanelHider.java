package vue.exam.driver.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vue.exam.driver.ui.components.documentsearch.DocumentSearchPanel;

/** Hides the scratch pad's search panel and gives the focus back to the text. */
final class SearchPanelHider implements ActionListener {

    final ScratchPadTextArea area;

    final DocumentSearchPanel searchPanel;

    SearchPanelHider(final ScratchPadTextArea area, final DocumentSearchPanel searchPanel) {
        this.area = area;
        this.searchPanel = searchPanel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        searchPanel.setVisible(false);
        area.requestFocusInWindow();
    }
}
