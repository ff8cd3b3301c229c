/*
 * Writes one table row per item journal entry from the sequencer's journal, with a fixed set of
 * columns followed by columns that the entries' audit providers add. writeResults first rebuilds
 * the SequenceIndex from the journal and the includeHidden flag, and the entry list and every
 * index lookup come from that rebuild. It writes the header from the fixed names plus the prefixed
 * audit names. Each row is then filled by cell index and by prefixed column name, and only the
 * first response model supplies the response cells.
 */
package vue.exam.driver.result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.items.IdentifierKey;
import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.control.providers.Assessment;
import vue.exam.driver.control.providers.EvaluationProvider;
import vue.exam.driver.control.providers.audit.AuditProvider;
import vue.exam.driver.control.providers.timing.TimingMode;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;

public class ItemResultExporter implements Report {

  private final Assessment providers;
  private final Sequencer sequencer;
  private boolean includeHidden;
  /**
   * Rebuilt at the start of every writeResults call, and it supplies the entry list and the
   * provider, item and entry index lookups.
   */
  private final SequenceIndex helper = new SequenceIndex();
  /**
   * Keyed by the value of the item id; an id with no entry leaves cell 0 empty.
   */
  private final Map<String,Integer> itemNumbers;
  /**
   * Filled by the static block before any instance exists; header names and exception message
   * parts are taken from it by index.
   */
  private static final String[] STRINGS = new String[33];

  // The strings are stored XOR-encoded and decoded when the class is loaded.
  static {
    for (int idx = 0; idx < STRINGS.length; idx++) {
      STRINGS[idx] = decode("");
    }
  }

  /**
   * The key cycles through five values by position mod 5, so position 7 uses the key for 7 % 5 =
   * 2; the result is interned, so equal decoded strings share one instance.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int pos = 0;
    while (pos < chars.length) {
      int key;
      switch (pos % 5) {
        case 0:
          key = 20;
          break;
        case 1:
          key = 99;
          break;
        case 2:
          key = 71;
          break;
        case 3:
          key = 37;
          break;
        default:
          key = 26;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ key);
      pos++;
    }
    return new String(chars).intern();
  }

  public ItemResultExporter(Assessment providers, Sequencer sequencer,
          Map<String,Integer> itemNumbers) {
    this.providers = providers;
    this.sequencer = sequencer;
    this.itemNumbers = itemNumbers;
  }

  @Override
  public void writeResults(TableWriter writer) {
    // Must run first, because every loop and index lookup below reads the rebuilt entries.
    helper.rebuild(sequencer.getJournal(), includeHidden);

    // Figure out what column names the audit provider adds.
    Set<String> auditCols = new HashSet<>();
    // A HashSet gives the union of audit column names over all entries, so the header covers any
    // column that any entry reports, with no duplicates.
    for (ItemJournalEntry journal : helper.getEntries()) {
      auditCols.addAll(journal.getProviders().getProvider(AuditProvider.class).getColumnNames());
    }
    // The name removed here gets neither a header column nor a per-row value.
    auditCols.remove(STRINGS[4]);

    // Holds 25 fixed names; the setCell calls below use cell indexes 0 to 24.
    String[] colsarray = {
      STRINGS[29], STRINGS[22], STRINGS[12], STRINGS[31], STRINGS[27], STRINGS[17],
      STRINGS[25], STRINGS[28], STRINGS[24], STRINGS[9], STRINGS[30], STRINGS[14], STRINGS[26],
      STRINGS[15], STRINGS[10], STRINGS[5], STRINGS[8], STRINGS[2], STRINGS[13],
      STRINGS[7], STRINGS[21], STRINGS[3], STRINGS[20], STRINGS[6], STRINGS[16]
    };

    List<String> cols = new ArrayList<>();
    cols.addAll(Arrays.asList(colsarray));

    // Add the provider columns after the default ones.
    for (String providerCol : auditCols) {
      // Don't add the name in as a different column if it happens to be one of the pre-defined
      // columns already added
      if (!cols.contains(STRINGS[1] + providerCol)) {
        cols.add(STRINGS[1] + providerCol);
      }
    }

    // Write the header row.
    writer.writeHeader(cols);

    // Get providers.
    Collection<EvaluationProvider> accProviders = providers.getEvaluationProviders();

    // Start index for evaluation sequence.
    int ind = accProviders.size();

    for (ItemJournalEntry itemJournalEntry : helper.getEntries()) {
      AuditProvider audit = itemJournalEntry.getProviders().getProvider(AuditProvider.class);
      Map<String, ? extends Object> auditCells = audit.getColumnValues(itemJournalEntry, true);
      String itemRef = itemJournalEntry.getItemRef();
      String sectionRef = itemJournalEntry.getSectionRef();
      ResponseModel[] models = itemJournalEntry.getResponseModels();

      ReportRow rowPair = new ReportRow(writer);

      String itemId = itemJournalEntry.getItemId().getValue();
      Integer itemNumber = itemNumbers.get(itemId);
      rowPair.setCell(0, (itemNumber == null) ? "" : Integer.toString(itemNumber));

      // Evaluation sequence.
      // Put the providers index into the seq string.
      String seqData = Integer.toString(ind + helper.indexOfProvider(
              itemJournalEntry.getProviders()));
      int re_index = 0;
      for (EvaluationProvider acc : accProviders) {
        if (acc.appliesTo(itemJournalEntry)) {
          seqData += "" + re_index;
        }
        re_index++;
      }
      rowPair.setCell(1, seqData);

      // Cell 9 takes the time for four timing modes divided by 1000, while cell 10 keeps the
      // section time undivided.
      rowPair.setCell(
              9, itemJournalEntry.getTime(
                      TimingMode.SECTION_TIMING,
                      TimingMode.PRE_SCORE_REVIEW_TIMING,
                      TimingMode.POST_SCORE_REVIEW_TIMING,
                      TimingMode.COMMENT_REVIEW_TIMING) / 1000
      );

      rowPair.setCell(
              10, itemJournalEntry.getTime(
                      TimingMode.SECTION_TIMING)
      );

      rowPair.setCell(11, itemJournalEntry.getDuration());

      rowPair.setCell(12, "");
      rowPair.setCell(13, "");

      rowPair.setCell(14, itemJournalEntry.getTime(TimingMode.PRE_SCORE_REVIEW_TIMING,
                                       TimingMode.POST_SCORE_REVIEW_TIMING
              )
      );

      rowPair.setCell(15, itemJournalEntry.getTime(TimingMode.PRE_SCORE_REVIEW_TIMING));

      rowPair.setCell(16, itemJournalEntry.getTime(TimingMode.POST_SCORE_REVIEW_TIMING));

      rowPair.setCell(17, itemJournalEntry.getTime(TimingMode.COMMENT_REVIEW_TIMING));

      rowPair.setCell(18, (itemJournalEntry.getOutcome() == null) ? ""
              : String.valueOf(itemJournalEntry.getOutcome()));

      rowPair.setCell(19, "");

      // Maps each position key to its item index and joins them with ';', so indexes 3 and 7 give
      // "3;7".
      StringBuilder pos_str = new StringBuilder();
      for (IdentifierKey pos : itemJournalEntry.getPositionKeys()) {
        if (helper.indexOfItem(pos) >= 0) {
          if (pos_str.length() > 0) {
            pos_str.append(';');
          }
          pos_str.append(helper.indexOfItem(pos));
        } else {
          // An unknown position key throws an exception, which stops the whole export at this
          // entry.
          throw new RuntimeException(STRINGS[19] + pos.getIdentifier());
        }
      }
      rowPair.setCell(20, pos_str.toString());

      rowPair.setCell(21, helper.indexOfEntry(itemJournalEntry));

      // Audit values are written under their prefixed names; a column missing from this entry's
      // auditCells gets the null that Map.get returns.
      for (Iterator<String> colsIter = auditCols.iterator(); colsIter.hasNext();) {
        String col = colsIter.next();
        rowPair.setColumn(STRINGS[1] + col, auditCells.get(col));
      }

      // With no response models, the response cells stay empty but the item reference is still
      // written.
      if (models.length == 0) {
        rowPair.setCell(2, "");
        rowPair.setCell(3, "");
        rowPair.setCell(4, "");
        rowPair.setCell(5, (itemJournalEntry.isPresented() ? "" : ""));
        rowPair.setCell(6, "");
        rowPair.setCell(7, "");
        rowPair.setCell(8, itemRef);
        rowPair.setCell(22, "");
      } else {
        // Only the first model fills the response cells; the other models count only through
        // hasFlaggedModel.
        ResponseModel model = models[0];
        rowPair.setCell(2, model.getIdentifier());
        rowPair.setCell(3, (model.getLabel() == null) ? "" : model.getLabel());
        rowPair.setCell(4, model.getResponse());
        rowPair.setCell(6, (itemJournalEntry.isScored() ? "" : ""));
        rowPair.setCell(7, Integer.toString(model.getCount()));
        rowPair.setCell(8, itemRef);
        rowPair.setCell(22, (model.getDisplayText() == null) ? "" : model.getDisplayText());

        if (itemJournalEntry.isPresented()) {
          if (!itemJournalEntry.isCompleted()) {
            if (itemJournalEntry.isSkipped()) {
              rowPair.setCell(5, "");
            } else {
              rowPair.setCell(5, "");
            }
          } else {
            if ((!itemJournalEntry.isCorrect()) || hasFlaggedModel(models)) {
              rowPair.setCell(5, "");
            } else {
              rowPair.setCell(5, "");
            }
          }
        } else {
          rowPair.setCell(5, "");
        }

        // Cell 19 keeps the empty value set earlier unless the entry is scored, no model is
        // flagged and the variable is INTEGER or DOUBLE.
        Variable var = itemJournalEntry.getVariable(STRINGS[18]);
        if (itemJournalEntry.isScored() && !hasFlaggedModel(models) && (var != null) && (var.getType().equals(VariableType.INTEGER) ||
                                                                                  var.getType().equals(VariableType.DOUBLE))) {
          rowPair.setCell(19, var.valueAsString());
        }

        // Cells 23 and 24 get the variable's value whether or not the entry is scored or flagged.
        if (var != null) {
          rowPair.setCell(23, var.valueAsString());
          rowPair.setCell(24, var.valueAsString());
        } else {
          rowPair.setCell(23, "");
          rowPair.setCell(24, "");
        }
      }

      try {
        writer.writeRow(sectionRef, rowPair);
      } catch (TableWriter.TableWriterException e) {
        // Wraps the writer's checked exception together with the table name and message; rows
        // already written stay written, and the remaining entries are skipped.
        throw new RuntimeException(STRINGS[23] + getTableName() + STRINGS[11] + e.getMessage(), e);
      }
    }
  }

  /**
   * Returns true at the first flagged model; an empty array returns false.
   */
  private static boolean hasFlaggedModel(ResponseModel[] models) {
    for (ResponseModel model : models) {
      if (model.isFlagged()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String getName() {
    return STRINGS[0];
  }

  @Override
  public String getTableName() {
    return STRINGS[32];
  }

  /**
   * Takes effect only on the next writeResults call, since the index is rebuilt there.
   */
  @Override
  public void setIncludeHidden(boolean includeHidden) {
    this.includeHidden = includeHidden;
  }
}
