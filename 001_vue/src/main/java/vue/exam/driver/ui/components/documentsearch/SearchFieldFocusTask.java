/*
 * A Runnable that requests keyboard focus for the panel's search pattern field when it runs.
 */
package vue.exam.driver.ui.components.documentsearch;

class SearchFieldFocusTask implements Runnable {
    final DocumentSearchPanel panel;

    SearchFieldFocusTask(DocumentSearchPanel panel) {
        super();
        this.panel = panel;
    }

    public void run() {
        this.panel.searchPatternField.requestFocus();
    }
}
