package vue.exam.core.ui.swing.plaf.basic;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Tabbed pane look of the exam: its colours and fonts can be taken anew when the colour scheme changes.
 */
public class ExamTabbedPaneUI extends BasicTabbedPaneUI {

	/**
	 * Takes the pane's colours and fonts anew from the look and feel defaults and repaints it.
	 */
	public void refreshUi() {
		uninstallDefaults();
		installDefaults();
		tabPane.revalidate();
		tabPane.repaint();
	}
}
