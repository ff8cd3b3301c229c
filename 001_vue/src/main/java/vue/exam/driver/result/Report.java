package vue.exam.driver.result;

/**
 * A report of the results: writes one table.  Reports name their members in several ways;
 * each group answers through the others, and a report implements one member of each.
 *
 */
public interface Report {
  /**
   * Writes the table of the report.
   *
   * @param writer the writer of the table
   */
  default void write(final TableWriter writer) {
    writeResults(writer);
  }

  /** Same as {@link #write(TableWriter)}. */
  default void writeResults(final TableWriter writer) {
    write(writer);
  }

  /** @return the name of the file of the table */
  default String getFileName() {
    return getTableName();
  }

  /** Same as {@link #getFileName()}. */
  default String getTableName() {
    return getFileName();
  }

  /** @return the title of the report */
  default String getTitle() {
    return getSubtitle();
  }

  /** Same as {@link #getTitle()}. */
  default String getSubtitle() {
    return getName();
  }

  /** Same as {@link #getTitle()}. */
  default String getName() {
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
    setIncludeHidden(filtered);
  }

  /** Same as {@link #setFiltered(boolean)}. */
  default void setIncludeHidden(final boolean filtered) {
    setFiltered(filtered);
  }
}
