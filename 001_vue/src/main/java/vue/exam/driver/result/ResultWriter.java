package vue.exam.driver.result;

import com.dorlera.util.Validator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Saves the results of a delivery by writing each report registered with it to its table.
 *
 */
public class ResultWriter implements ResultSaver {
  private final Map<Report, TableWriter> reports = new LinkedHashMap<Report, TableWriter>();

  /**
   * Registers a report.
   *
   * @param report the report, not null
   * @param writer the writer of its table, not null
   */
  public void addReport(final Report report, final TableWriter writer) {
    Validator.notNull("report", report);
    Validator.notNull("writer", writer);
    reports.put(report, writer);
  }

  @Override
  public void save() {
    for (final Map.Entry<Report, TableWriter> entry : reports.entrySet()) {
      entry.getKey().write(entry.getValue());
    }
  }
}
