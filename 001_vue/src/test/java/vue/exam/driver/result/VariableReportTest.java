/*
 * Tests VariableReport and ReportRow. VariableReport takes the provider node an assessment returns
 * from getContext, reads the variables of that node's EvaluationProvider, and writes them to a
 * TableWriter as one flat map of text values. Sub-variables go under dotted keys such as
 * "SCORE.EVALCODE". ReportRow places each cell in the column that the table's headers name. An
 * in-memory Table records what is written, and dynamic proxies answer one named method with a
 * fixed value.
 */
package vue.exam.driver.result;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.evaluators.DoubleVariable;
import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.StringVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.providers.Assessment;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.evaluation.EvaluationProvider;

public class VariableReportTest {

  /** A table kept in memory. */
  private static final class Table implements TableWriter {
    /**
     * The order of these names fixes the column positions that ReportRow uses, so the first header
     * is cell 0.
     */
    final List<String> headers = new ArrayList<String>();
    /**
     * Gathers every map the report writes, and putAll lets a later value replace an earlier one
     * for the same key.
     */
    final Map<String, Object> map = new LinkedHashMap<String, Object>();
    final List<String> rows = new ArrayList<String>();

    @Override
    public void writeMap(final Map<String, Object> values) {
      map.putAll(values);
    }

    @Override
    public List<String> getHeaders() {
      return headers;
    }

    @Override
    public int getColumnCount() {
      return headers.size();
    }

    @Override
    public int getRowCount() {
      return rows.size();
    }

    @Override
    public void writeRow(final String key, final ReportRow row) {
      // Each row is kept as "key:text" so a test can compare it as one string.
      rows.add(key + ":" + row.toText());
    }

    @Override
    public void writeHeader(final List<String> names) {
      headers.addAll(names);
    }
  }

  /**
   * Returns a proxy of the interface whose method with the given name returns answer for any
   * arguments. Every other method returns null.
   */
  @SuppressWarnings("unchecked")
  private static <T> T stub(final Class<T> type, final String method, final Object answer) {
    return (T) Proxy.newProxyInstance(VariableReportTest.class.getClassLoader(), new Class<?>[] {type},
        (proxy, m, args) -> m.getName().equals(method) ? answer : null);
  }

  @Test
  public void writesTheAssessmentVariablesWithTheirSubVariables() {
    final Variable score = new IntegerVariable("SCORE", 42);
    score.addSubVariable(new StringVariable("EVALCODE", "OK"));
    // A HashSet gives no fixed order, which does not matter because map equality ignores order.
    final Set<Variable> variables = new HashSet<Variable>(Arrays.asList(score, new DoubleVariable("THETA", 0.5)));
    final ProviderNode root = new ProviderNode(null, new ContentNode(NodeType.ASSESSMENT, "A"));
    // This service is the only source of variables the report can reach through the assessment's
    // context.
    root.addService(stub(EvaluationProvider.class, "getVariables", variables));
    final Table table = new Table();

    new VariableReport(stub(Assessment.class, "getContext", root)).write(table);

    final Map<String, Object> expected = new LinkedHashMap<String, Object>();
    // Values come out as text, so the integer 42 becomes "42" and the double 0.5 becomes "0.5".
    expected.put("SCORE", "42");
    expected.put("SCORE.EVALCODE", "OK");
    expected.put("THETA", "0.5");
    assertEquals(expected, table.map);
  }

  @Test
  public void writesDecimalScoresInPlainNotation() {
    final ProviderNode root = new ProviderNode(null, new ContentNode(NodeType.ASSESSMENT, "A"));
    // The value is given as the string "100.00", and the report must write it as "100.0".
    root.addService(stub(EvaluationProvider.class, "getVariables",
        new HashSet<Variable>(Arrays.asList(new DoubleVariable("SCALED", "100.00")))));
    final Table table = new Table();

    new VariableReport(stub(Assessment.class, "getContext", root)).write(table);

    assertEquals("100.0", table.map.get("SCALED"));
  }

  @Test
  public void rowCellsFollowTheHeadersOfTheTable() {
    final Table table = new Table();
    // These headers give the columns ITEM 0, SCORE 1, X.a 2 and X.b 3.
    table.writeHeader(Arrays.asList("ITEM", "SCORE", "X.a", "X.b"));
    final ReportRow row = new ReportRow(table);
    // A new row has no cells set yet.
    assertEquals(true, row.isEmpty());
    row.put("SCORE", "3");
    // Sets the cell by position, so index 0 is ITEM; the int 7 prints as "7".
    row.setCell(0, 7);
    final Map<String, String> extra = new LinkedHashMap<String, String>();
    extra.put("b", "B");
    extra.put("c", "ignored");
    // The prefix "X." turns key "b" into column "X.b". Key "c" names no column and is skipped
    // without an error, which differs from put.
    row.setColumns("X.", extra);
    // Cells are joined by tabs, and the unset X.a leaves an empty cell between "3" and "B".
    assertEquals("7\t3\t\tB", row.toText());
    try {
      // put with a name that has no header throws IllegalArgumentException, and the message is
      // that name.
      row.put("MISSING", "1");
      throw new AssertionError("unknown column accepted");
    } catch (final IllegalArgumentException expectedFailure) {
      assertEquals("MISSING", expectedFailure.getMessage());
    }
  }
}
