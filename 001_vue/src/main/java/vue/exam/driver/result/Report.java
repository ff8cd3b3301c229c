package vue.exam.driver.result;

/**
 * A report of the results: writes one table.  Reports name their title and their switch
 * in two ways; each pair answers through the other, and a report implements one of each.
 *
 */
public interface Report {
  /**
   * Writes the table of the report.
   *
   * @param writer the writer of the table
   */
  void write(TableWriter writer);

  /** @return the name of the file of the table */
  String getFileName();

  /** @return the title of the report */
  default String getTitle() {
    return getSubtitle();
  }

  /** Same as {@link #getTitle()}. */
  default String getSubtitle() {
    return getTitle();
  }

  /**
   * Sets whether the report is limited to the entries of enabled sections.
   *
   * @param filtered <code>true</code> to limit it
   */
  default void setFiltered(final boolean filtered) {
    setEnabled(filtered);
  }

  /** Same as {@link #setFiltered(boolean)}. */
  default void setEnabled(final boolean filtered) {
    setFiltered(filtered);
  }
}
