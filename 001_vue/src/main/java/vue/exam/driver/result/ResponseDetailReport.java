/*
 * Writes one row for each response of each indexed journal entry, keyed by the response id. The
 * columns are item id, response name, file path, position, value and a flag marker, under the
 * ExamResultFile.RESPONSE_FIELDS header. The index is rebuilt on every write using the flag set by
 * setFiltered.
 */
package vue.exam.driver.result;

import com.dorlera.exam.xfile.ExamResultFile;

import java.util.Arrays;
import java.util.List;

import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;

public class ResponseDetailReport implements Report {

    // Members:

    private final Sequencer sequencer;

    private boolean filtered;

    /**
     * Cleared and refilled on every write, so entries never carry over between calls.
     */
    private final SequenceIndex index = new SequenceIndex();

    // Constructors:

    /** Construct the report */
    public ResponseDetailReport(final Sequencer sequencer) {
        this.sequencer = sequencer;
    }

    // Report methods:

    @Override
    public void write(final TableWriter tw) {
        // With filtered false, entries whose section control is disabled are left out of the rows.
        index.rebuild(sequencer.getJournal(), filtered);

        // Table header
        final List<String> header = Arrays.asList(ExamResultFile.RESPONSE_FIELDS);
        tw.writeHeader(header);

        // Fill table
        		for (final ItemJournalEntry entry : index.getEntries()) {
            // Entries come in journal order, and responses in array order within each entry.
            final ResponseModel[] responses = entry.getResponses();
            final String itemId = entry.getItemId().getValue();
            for (final ResponseModel rm : responses) {
                final String respId = rm.getId();

                // Prepare row
                final ReportRow rr = new ReportRow(tw);
                rr.put(0, itemId);
                rr.put(1, rm.getName());
                // A missing path becomes an empty cell, so every row fills all six positions.
                if (rm.getFilePath() == null)
                    rr.put(2, "");
                else
                    rr.put(2, rm.getFilePath());
                // The integer position is stored as decimal text; 3 becomes "3".
                rr.put(3, Integer.toString(rm.getPosition()));
                if (rm.hasValue()) {
                    rr.put(4, rm.getValue());
                } else {
                    rr.put(4, "");
                }

                // The flag cell holds one of two fixed strings, chosen by isFlagged.
                if (rm.isFlagged()) {
                    rr.put(5, strs[4]);
                } else {
                    rr.put(5, strs[2]);
                }

                // Write row
                try {
                    tw.writeRow(respId, rr);
                } catch (TableWriter.TableWriterException e) {
                    // Wraps the writer failure unchecked, which aborts the remaining responses and
                    // entries.
                    throw new RuntimeException(strs[3], e);
                }
            }
        }
    }

    @Override
    public String getFileName() {
        return strs[0];
    }

    @Override
    public void setFiltered(final boolean filtered) {
        // Affects only the next write, when the index is rebuilt.
        this.filtered = filtered;
    }

    @Override
    public String getTitle() {
        return strs[1];
    }

    // Unmasks the chars with a rotating five-value XOR key
    private static String decodeString(final String input) {
        char[] a = input.toCharArray();
        for (int i = 0; i < a.length; i++) {
            a[i] = (char) (a[i] ^ (i % 5 == 0 ? 74 : i % 5 == 1 ? 37 : i % 5 ==
                    2 ? 47 : i % 5 == 3 ? 96 : 82));
        }
        return new String(a).intern();
    }

    // Используемая логика: XOR
    private final static String[] strs = {
        decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
    };
}
