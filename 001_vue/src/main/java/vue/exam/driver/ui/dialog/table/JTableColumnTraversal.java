/*
 * A Swing action that moves a table's single-cell selection one row down or one row up inside a
 * fixed column, wrapping around at either end. actionPerformed takes the table from the event
 * source, so the action must be bound to a JTable. The constructor fixes both the column and the
 * direction, and cloning is always refused.
 */
package vue.exam.driver.ui.dialog.table;

import com.dorlera.util.Validator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

public final class JTableColumnTraversal extends AbstractAction {
  private static final long serialVersionUID = -5865908433716113530L;

  /**
   * When true the action moves down one row; when false it moves up.
   */
  private final boolean traversalMode;

  private final int column;

  public JTableColumnTraversal(final int column, final boolean traversalMode) {
    Validator.notNull(decodedStrings[0], column);
    Validator.notNull(decodedStrings[1], traversalMode);
    this.column = column;
    this.traversalMode = traversalMode;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override public void actionPerformed(final ActionEvent evt) {
    Validator.notNull("", evt);
    // The cast throws ClassCastException if the event source is not a JTable.
    JTable table = (JTable)evt.getSource();
    int rowmax = table.getRowCount();
    // getSelectedRow returns -1 when nothing is selected. Moving down then goes to 0, the first
    // row. Moving up goes to -2, which wraps to the last row.
    int row = table.getSelectedRow();
    if (traversalMode) {
      row++;
      // With 5 rows and row 4 selected, row becomes 5, which is not less than 5, so the selection
      // wraps to row 0.
      if (row < rowmax) {
        // With both flags false, changeSelection replaces the current selection with this single
        // cell.
        table.changeSelection(row, column, false, false);

        return;
      } else {
        row = 0;
        if (!NavigatorEntry.abortFlag) {
          table.changeSelection(row, column, false, false);

          return;
        }
      }
    }
    // Moving up from row 0 gives -1, which wraps to getRowCount() - 1, the last row.
    row--;
    if (row < 0) {
      row = table.getRowCount() - 1;
    }

    table.changeSelection(row, column, false, false);
  }

  /* (non-Javadoc)
   * @see java.lang.Object#clone()
   */
  @Override public Object clone() throws CloneNotSupportedException {
    throw new CloneNotSupportedException();
  }

  static private final String[] decodedStrings = {
    decode(""), decode("")
  };

  /** Reverses the XOR masking applied to the string constants. */
  static private String decode(final String masked) {
    char[] chars = masked.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      chars[index] = (char)(chars[index] ^ maskAt(index));
    }
    return new String(chars).intern();
  }

  static private int maskAt(final int index) {
    switch (index % 5) {
      case 0:
        return 87;
      case 1:
        return 34;
      case 2:
        return 70;
      case 3:
        return 36;
      default:
        return 27;
    }
  }
}
