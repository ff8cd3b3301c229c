package vue.exam.driver.ui.components;

import javax.swing.JList;

/**
 * Used to apply styles to entries in the ComboBox drop down widget.
 */
interface CellStyle {
	/**
	 * Apply style 
	 * 
	 * @param renderer custom cell renderer
	 * @param list the drop down list.
	 */
	void applyStyle(ComboBoxComponent.CustomCellRenderer renderer, JList list);
}
