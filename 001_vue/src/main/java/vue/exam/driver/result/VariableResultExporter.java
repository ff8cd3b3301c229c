package vue.exam.driver.result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * The variable result exporter exports the variables of each item journal entry, one column per
 * variable and sub-variable.
 */
public class VariableResultExporter implements Report {

  private final Sequencer sequencer;
  private final SequenceIndex helper = new SequenceIndex();
  private  boolean includeHidden;
  private static final String[] STRINGS = new String[5];

  // The strings are stored XOR-encoded and decoded when the class is loaded.
  static {
    for (int idx = 0; idx < STRINGS.length; idx++) {
      STRINGS[idx] = decode("");
    }
  }

  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int pos = 0;
    while (pos < chars.length) {
      int key;
      switch (pos % 5) {
        case 0:
          key = 26;
          break;
        case 1:
          key = 118;
          break;
        case 2:
          key = 114;
          break;
        case 3:
          key = 116;
          break;
        default:
          key = 117;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ key);
      pos++;
    }
    return new String(chars).intern();
  }

  /**
   * Creates the exporter.
   *
   * @param sequencer the exam sequencer
   */
  public VariableResultExporter(Sequencer sequencer) {
    this.sequencer = sequencer;
  }

  @Override
  public void writeResults(TableWriter writer) {
    helper.rebuild(sequencer.getJournal(), includeHidden);

    // Get the variables & values from all the saved item journal entries
    Map<Integer, Set<Variable>> vars = new HashMap<>();
    for (ItemJournalEntry entry : helper.getEntries()) {
      entry.load();
      vars.put(helper.indexOfEntry(entry), entry.getVariables());
    }

    // Compile a list of all the unique variable names so they can be written out as individual
    // columns, and collect the values of each row
    Set<String> varNames = new HashSet<>();
    Map<Integer, Map<String, String>> rows = new HashMap<>();
    for (Integer idx : vars.keySet()) {
      Map<String, String> valLine = new HashMap<>();
      for (Variable var : vars.get(idx)) {
        varNames.add(var.getName());

        valLine.put(var.getName(), var.valueAsString());

        for (Variable subVar : var.getSubVariables()) {
          varNames.add(var.getName() + '.' + subVar.getName());
          valLine.put(var.getName() + '.' + subVar.getName(), subVar.valueAsString());
        }
      }
      rows.put(idx, valLine);
    }

    // Write out the header row
    List<String> cols = new ArrayList<>();
    for (String varName : varNames) {
      cols.add(STRINGS[2] + varName);
    }
    writer.writeHeader(cols);

    // Write out the data rows, skipping rows without values
    for (Integer rowIdx : vars.keySet()) {
      Map<String, String> rowVals = rows.get(rowIdx);
      if (rowVals == null) {
        continue;
      }

      ReportRow rowPair = new ReportRow(writer);
      rowPair.setColumns(STRINGS[2], rowVals);
      if (!rowPair.isEmpty()) {
        try {
          writer.writeRow(String.valueOf(rowIdx), rowPair);
        } catch (TableWriter.TableWriterException e) {
          throw new RuntimeException(STRINGS[1] + getTableName() + STRINGS[0], e);
        }
      }
    }
  }

  @Override
  public String getName() {
    return STRINGS[3];
  }

  @Override
  public String getTableName() {
    return STRINGS[4];
  }

  @Override
  public void setIncludeHidden(boolean includeHidden) {
    this.includeHidden = includeHidden;
  }
}
