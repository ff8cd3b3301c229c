package vue.exam.driver.result;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A row of a report table.  Cells are set by column index or by header name; the writer
 * reads the values in the order of its headers.
 *
 */
public final class ReportRow {
  private final TableWriter writer;
  private final Map<Integer, String> cells = new TreeMap<Integer, String>();

  /**
   * Creates an empty row of a table.
   *
   * @param writer the writer of the table, not null
   */
  public ReportRow(final TableWriter writer) {
    Validator.notNull("writer", writer);
    this.writer = writer;
  }

  private int indexOf(final String column) {
    final int index = writer.getHeaders().indexOf(column);
    if (index < 0) {
      throw new IllegalArgumentException(column);
    }
    return index;
  }

  /**
   * Sets the cell of a column.
   *
   * @param column the index of the column
   * @param value the value, written as a string; null leaves the cell empty
   */
  public void setCell(final int column, final Object value) {
    if (column < 0) {
      throw new IllegalArgumentException(String.valueOf(column));
    }
    if (value == null) {
      cells.remove(Integer.valueOf(column));
    } else {
      cells.put(Integer.valueOf(column), String.valueOf(value));
    }
  }

  /** Same as {@link #setCell(int, Object)}. */
  public void put(final int column, final String value) {
    setCell(column, value);
  }

  /**
   * Sets the cell of the column with a header.
   *
   * @param column the header of the column
   * @param value the value
   * @throws IllegalArgumentException if the table has no such column
   */
  public void put(final String column, final String value) {
    setCell(indexOf(column), value);
  }

  /** Same as {@link #setCell(int, Object)}. */
  public void set(final int column, final Object value) {
    setCell(column, value);
  }

  /** Same as {@link #put(String, String)}. */
  public void set(final String column, final Object value) {
    setCell(indexOf(column), value);
  }

  /** Same as {@link #put(String, String)}. */
  public void setColumn(final String column, final Object value) {
    setCell(indexOf(column), value);
  }

  /**
   * Sets the cells of the columns whose headers are the prefix followed by a key of the map.
   * Keys whose column the table lacks are skipped.
   *
   * @param prefix the prefix of the headers
   * @param values the values, by key
   */
  public void setColumns(final String prefix, final Map<String, String> values) {
    final List<String> headers = writer.getHeaders();
    for (final Map.Entry<String, String> entry : values.entrySet()) {
      final int index = headers.indexOf(prefix + entry.getKey());
      if (index >= 0) {
        setCell(index, entry.getValue());
      }
    }
  }

  /** @return <code>true</code> if no cell is set */
  public boolean isEmpty() {
    return cells.isEmpty();
  }

  /**
   * Returns the values of the row, one for each column of the table: the cell, or an empty
   * string for a cell not set.
   *
   * @return the values
   */
  public List<String> getValues() {
    int size = writer.getColumnCount();
    if (!cells.isEmpty()) {
      size = Math.max(size, ((TreeMap<Integer, String>) cells).lastKey().intValue() + 1);
    }
    final List<String> values = new ArrayList<String>(size);
    for (int i = 0; i < size; i++) {
      final String value = cells.get(Integer.valueOf(i));
      values.add(value == null ? "" : value);
    }
    return values;
  }

  /** @return the values of the row separated by tabs */
  public String toText() {
    return String.join("\t", getValues());
  }

  @Override
  public String toString() {
    return toText();
  }
}
