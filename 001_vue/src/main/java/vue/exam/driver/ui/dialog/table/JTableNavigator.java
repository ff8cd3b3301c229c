/*
 * A table over a supplied model that picks each cell's renderer by the name of its column. Each of
 * five NavigatorEntry columns is drawn by a DelegatingCellRenderer that wraps jTableOrginal
 * together with a renderer specific to that column. The constructor collects the wrappers that
 * listen for mouse-cell position, and the table passes position changes on to them. Mouse motion
 * over the first view column shows a hand cursor, and motion anywhere else shows the default
 * cursor, before normal JTable motion handling runs.
 */
package vue.exam.driver.ui.dialog.table;

import com.dorlera.util.Validator;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.Event;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.dialog.renderer.CellRenderer;
import vue.exam.driver.ui.dialog.renderer.CommentFlagCellRenderer;
import vue.exam.driver.ui.dialog.renderer.DelegatingCellRenderer;
import vue.exam.driver.ui.dialog.renderer.HasCommentCellRenderer;
import vue.exam.driver.ui.dialog.renderer.ItemOrdinalCellRenderer;
import vue.exam.driver.ui.dialog.renderer.MouseCellPositionListener;
import vue.exam.driver.ui.dialog.renderer.ReviewFlagCellRenderer;
import vue.exam.driver.ui.dialog.renderer.StatusIconCellRenderer;

public final class JTableNavigator extends JTable
  implements MouseCellPositionListener {
  /**
   * A LinkedList keeps insertion order, which follows the EnumMap key order.
   */
  private final Collection<MouseCellPositionListener> mousePositionListeners;
  private final Map<NavigatorEntry, TableCellRenderer> renderers;
  static final long serialVersionUID = 3425758399254666254L;

  public JTableNavigator(final TableModel tableModel,
      final CellRenderer jTableOrginal, final LookAndFeelController lafController,
      final ResourceContainer labelFactory, final boolean showAllLabelValue) {
    // The super call has to come first, so the model is installed before it is checked for null.
    super(tableModel);
    mousePositionListeners = new LinkedList<>();
    renderers = new EnumMap<>(NavigatorEntry.class);

    Validator.notNull(decodedStrings[5], tableModel);
    Validator.notNull(decodedStrings[4], jTableOrginal);
    Validator.notNull(decodedStrings[3], lafController);
    Validator.notNull(decodedStrings[2], labelFactory);
    
    // Every key gets a new wrapper. Only the inner renderer differs, and only the ordinal and
    // status renderers receive showAllLabelValue.
    renderers.put(NavigatorEntry.ITEM_ORDINAL,
        new DelegatingCellRenderer(jTableOrginal, lafController,
            new ItemOrdinalCellRenderer(lafController, labelFactory, showAllLabelValue)));
    
    renderers.put(NavigatorEntry.ITEM_STATUS,
        new DelegatingCellRenderer(jTableOrginal, lafController,
            new StatusIconCellRenderer(lafController, labelFactory, showAllLabelValue)));
    
    renderers.put(NavigatorEntry.ITEM_REVIEW_FLAGGED_STATUS,
        new DelegatingCellRenderer(jTableOrginal, lafController,
            new ReviewFlagCellRenderer(lafController, labelFactory)));
    
    renderers.put(NavigatorEntry.ITEM_COMMENT_FLAGGED_STATUS,
        new DelegatingCellRenderer(jTableOrginal, lafController,
            new CommentFlagCellRenderer(lafController, labelFactory)));
    
    renderers.put(NavigatorEntry.ITEM_HAS_COMMENT,
        new DelegatingCellRenderer(jTableOrginal, lafController,
            new HasCommentCellRenderer(lafController, labelFactory)));
    
    for (TableCellRenderer tcr : renderers.values()) {
      // The test is made on the wrapper's class, so only wrappers, not the inner renderers, are
      // placed in the listener list here.
      if (MouseCellPositionListener.class.isAssignableFrom(tcr.getClass())) {
        mousePositionListeners.add((MouseCellPositionListener)tcr);
      }
      
      if (NavigatorEntry.abortFlag) break;
    }
    
    if (Event.abortCount != 0) NavigatorEntry.abortFlag = !NavigatorEntry.abortFlag;
  }

  /* (non-Javadoc)
   * @see javax.swing.JTable#getCellRenderer(int, int)
   */
  @Override public TableCellRenderer getCellRenderer(final int mousex, final int mousey) {
    Validator.notNull(decodedStrings[0], mousex);
    Validator.notNull(decodedStrings[1], mousey);
    // JTable passes (row, column), so mousey is the column index and the row plays no part in the
    // choice. If a name maps to a key with no entry in the map, get returns null.
    NavigatorEntry ne = NavigatorEntry.fromString(getModel().getColumnName(mousey));
    return renderers.get(ne);
  }

  @Override public void mouseCellPositonChanged(final int mousex, final int mousey) {
    Validator.notNull(decodedStrings[0], mousex);
    Validator.notNull(decodedStrings[1], mousey);
    for (MouseCellPositionListener listener : mousePositionListeners) {
      listener.mouseCellPositonChanged(mousex, mousey);
      
      if (NavigatorEntry.abortFlag) break;
    }
  }

  /* (non-Javadoc)
   * @see javax.swing.JTable#processMouseMotionEvent(java.awt.event.MouseEvent)
   */
  @Override public void processMouseMotionEvent(final MouseEvent evt) {
    Validator.notNull("", evt);
    // columnAtPoint returns -1 when the pointer is outside every column, so only a pointer over
    // view column 0 gets the hand cursor. After reordering, that can be a different model column.
    if (columnAtPoint(evt.getPoint()) == 0) {
      setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      if (NavigatorEntry.abortFlag) setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    } else {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    // The superclass call still sends the event to registered motion listeners, such as those for
    // drag selection and tooltips. Leaving it out would stop that handling.
    super.processMouseMotionEvent(evt);
  }

  /**
   * The array is filled when the class loads, before any constructor or method reads an index from
   * it.
   */
  static private final String[] decodedStrings = {
    decode(""), decode(""), decode(""),
    decode(""), decode(""), decode("")
  };

  /** Reverses the XOR masking applied to the string constants. */
  static private String decode(final String masked) {
    // Each character is XORed with the value maskAt gives for its position, repeating every five
    // positions. The result is then interned.
    char[] chars = masked.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      chars[index] = (char)(chars[index] ^ maskAt(index));
    }
    return new String(chars).intern();
  }

  static private int maskAt(final int index) {
    switch (index % 5) {
      case 0:
        return 82;
      case 1:
        return 109;
      case 2:
        return 86;
      case 3:
        return 112;
      default:
        return 67;
    }
  }
}
