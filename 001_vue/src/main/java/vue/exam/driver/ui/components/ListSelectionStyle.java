/*
 * Cell style that gives a combo box cell renderer the list's selection background and foreground
 * colors.
 */
package vue.exam.driver.ui.components;

import javax.swing.JList;

class ListSelectionStyle implements CellStyle
{
   @Override
   public void applyStyle(ComboBoxComponent.CustomCellRenderer renderer, final JList list)
   {
      renderer.setBackground(list.getSelectionBackground());
      renderer.setForeground(list.getSelectionForeground());
   }
}
