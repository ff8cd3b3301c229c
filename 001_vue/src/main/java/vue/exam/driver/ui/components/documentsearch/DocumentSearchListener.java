/*
 * Keeps the panel's search criteria in step with the text in its pattern field and asks the panel
 * to search after each edit. When a removal or attribute change leaves the field empty, the panel
 * is told to clear instead.
 */
package vue.exam.driver.ui.components.documentsearch;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentSearchListener implements DocumentListener {
    final DocumentSearchPanel panel;

    DocumentSearchListener(DocumentSearchPanel panel) {
        super();
        this.panel = panel;
    }

    public void insertUpdate(DocumentEvent event) {
        this.panel.searchCriteria.setPattern(this.panel.searchPatternField.getText());
        this.panel.notifySearch();
    }

    /**
     * Deleting the last character clears the results instead of searching for an empty pattern.
     */
    public void removeUpdate(DocumentEvent event) {
        this.panel.searchCriteria.setPattern(this.panel.searchPatternField.getText());
        if(this.panel.searchCriteria.getPattern().length() == 0) {
            this.panel.notifyClear();
            if(!DocumentSearchPanel.flag) {
                return;
            }
        }

        this.panel.notifySearch();
    }

    public void changedUpdate(DocumentEvent event) {
        this.panel.searchCriteria.setPattern(this.panel.searchPatternField.getText());
        if(this.panel.searchCriteria.getPattern().length() == 0) {
            this.panel.notifyClear();
            if(!DocumentSearchPanel.flag) {
                return;
            }
        }

        this.panel.notifySearch();
    }
}
