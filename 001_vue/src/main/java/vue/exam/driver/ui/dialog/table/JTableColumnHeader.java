/*
 * A read-only table that draws rows from a fixed two-dimensional array and picks each cell's
 * renderer by the name of its column. The constructor builds one StatusCellRenderer for each of
 * five NavigatorEntry keys in an EnumMap. It then collects the renderers that also listen for
 * mouse-cell position or sort direction changes. The table implements both listener interfaces and
 * passes each notification on to the collected renderers, so a caller only needs to register the
 * table itself.
 */
package vue.exam.driver.ui.dialog.table;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.dialog.renderer.CellRenderer;
import vue.exam.driver.ui.dialog.renderer.MouseCellPositionListener;
import vue.exam.driver.ui.dialog.renderer.SortDirectionListener;
import vue.exam.driver.ui.dialog.renderer.StatusCellRenderer;

public final class JTableColumnHeader extends JTable
  implements MouseCellPositionListener, SortDirectionListener {
  private final Collection<MouseCellPositionListener> mousePositionListeners;
  
  /**
   * An EnumMap iterates in NavigatorEntry declaration order. That order also decides the order in
   * which both listener collections are filled and notified.
   */
  private final Map<NavigatorEntry, TableCellRenderer> renderers;
  
  private final Collection<SortDirectionListener> sortDirectionListeners;
  
  static final long serialVersionUID = 6660634949870889137L;

  public JTableColumnHeader(final Object[][] mosaicHeader, final Object[] columnNames,
      final CellRenderer jTableOrginal, final String rightComponentOrientation,
      final LookAndFeelController lafController, final ResourceContainer labelFactory,
      final boolean showAllLabels) {
    // The super call has to come first, so the JTable is already built from the arrays before the
    // null checks below run.
    super(mosaicHeader, columnNames);
    
    mousePositionListeners = new ArrayList<>();
    renderers = new EnumMap<>(NavigatorEntry.class);
    sortDirectionListeners = new ArrayList<>();

    Validator.notNull(decodedStrings[0], mosaicHeader);
    Validator.notNull(decodedStrings[3], columnNames);
    Validator.notNull(decodedStrings[2], jTableOrginal);
    Validator.notNull(decodedStrings[1], lafController);
    Validator.notNull(decodedStrings[4], labelFactory);
    // Every key gets its own renderer instance built from the same arguments, so no state is
    // shared between columns.
    renderers.put(NavigatorEntry.ITEM_ORDINAL, new StatusCellRenderer(jTableOrginal, rightComponentOrientation,
        lafController, labelFactory, showAllLabels));
    renderers.put(NavigatorEntry.ITEM_STATUS, new StatusCellRenderer(jTableOrginal, rightComponentOrientation,
        lafController, labelFactory, showAllLabels));
    renderers.put(NavigatorEntry.ITEM_REVIEW_FLAGGED_STATUS, new StatusCellRenderer(jTableOrginal,
        rightComponentOrientation, lafController, labelFactory, showAllLabels));
    renderers.put(NavigatorEntry.ITEM_COMMENT_FLAGGED_STATUS, new StatusCellRenderer(jTableOrginal,
        rightComponentOrientation, lafController, labelFactory, showAllLabels));
    renderers.put(NavigatorEntry.ITEM_HAS_COMMENT, new StatusCellRenderer(jTableOrginal,
        rightComponentOrientation, lafController, labelFactory, showAllLabels));

    for (TableCellRenderer tcr : renderers.values()) {
      if (NavigatorEntry.abortFlag) break;

      // This tests the runtime class, which works like instanceof. A renderer that does not
      // implement the interface is simply left out and never notified.
      if (MouseCellPositionListener.class.isAssignableFrom(tcr.getClass())) {
        mousePositionListeners.add((MouseCellPositionListener)tcr);
      }
    }

    for (TableCellRenderer tcr : renderers.values()) {
      if (SortDirectionListener.class.isAssignableFrom(tcr.getClass())) {
        sortDirectionListeners.add((SortDirectionListener)tcr);
      }
      
      if (NavigatorEntry.abortFlag) break;
    }
  }

  /* (non-Javadoc)
   * @see javax.swing.JTable#getCellRenderer(int, int)
   */
  @Override public TableCellRenderer getCellRenderer(final int mousex, final int mousey) {
    Validator.notNull(decodedStrings[5], mousex);
    Validator.notNull(decodedStrings[6], mousey);
    // JTable passes (row, column), so mousey is the column index and mousex, the row, plays no
    // part in the choice. For example, a call with (3, 1) uses the name of model column 1. If a
    // name maps to a key with no entry in the map, get returns null.
    NavigatorEntry ne = NavigatorEntry.fromString(getModel().getColumnName(mousey));
    return renderers.get(ne);
  }

  /**
   * Every cell is read-only, whatever its row or column.
   */
  @Override public boolean isCellEditable(final int mousex, final int mousey) {
    return false;
  }

  @Override public void mouseCellPositonChanged(final int mousex, final int mousey) {
    Validator.notNull(decodedStrings[5], mousex);
    Validator.notNull(decodedStrings[6], mousey);
    // Listeners are notified in the order they were collected, which follows the EnumMap key
    // order.
    for (MouseCellPositionListener listener : mousePositionListeners) {
      listener.mouseCellPositonChanged(mousex, mousey);
      
      if (NavigatorEntry.abortFlag) break;
    }
  }

  @Override public void sortDirectionChanged(final boolean descending) {
    Validator.notNull(decodedStrings[7], descending);
    for (SortDirectionListener listener : sortDirectionListeners) {
      listener.sortDirectionChanged(descending);
      
      if (NavigatorEntry.abortFlag) break;
    }
  }

  /**
   * The array is filled when the class loads, before any constructor or method reads an index from
   * it.
   */
  static private final String[] decodedStrings = {
    decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode("")
  };

  /** Reverses the XOR masking applied to the string constants. */
  static private String decode(final String masked) {
    // Each character is XORed with the value maskAt gives for its position. That value repeats
    // every five positions; for example, index 7 gives 7 % 5 = 2, so 77 is used.
    char[] chars = masked.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      chars[index] = (char)(chars[index] ^ maskAt(index));
    }
    // Interning makes equal results share one String instance.
    return new String(chars).intern();
  }

  static private int maskAt(final int index) {
    switch (index % 5) {
      case 0:
        return 15;
      case 1:
        return 83;
      case 2:
        return 77;
      case 3:
        return 34;
      default:
        return 81;
    }
  }
}
