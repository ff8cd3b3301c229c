/*
 * CellStyle that paints the renderer's background light gray and keeps the list's own foreground
 * color.
 */
package vue.exam.driver.ui.components;

import java.awt.Color;

import javax.swing.JList;

/**
 * Gray cell style.
 */
class GrayCellStyle implements CellStyle {
	private final static Color background = Color.LIGHT_GRAY;

	private GrayCellStyle() {}

	/**
	 * The tag is not read, so callers such as CellStyles pass null.
	 */
	GrayCellStyle(ConstructorTag3 tag) {
		this();
	}
	
	@Override
	public void applyStyle(ComboBoxComponent.CustomCellRenderer renderer, JList list) {
		renderer.setBackground(background);
		renderer.setForeground(list.getForeground());
	}
}
