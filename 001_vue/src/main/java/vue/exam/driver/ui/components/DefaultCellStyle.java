package vue.exam.driver.ui.components;

import javax.swing.JList;

/**
 * Default cell style.
 * Uses the list's foreground and background colors.
 */
class DefaultCellStyle implements CellStyle {
	private DefaultCellStyle() {}

	DefaultCellStyle(ConstructorTag3 tag) {
		this();
	}

	@Override
	public void applyStyle(ComboBoxComponent.CustomCellRenderer renderer, JList list) {
		renderer.setBackground(list.getBackground());
		renderer.setForeground(list.getForeground());
	}
}
