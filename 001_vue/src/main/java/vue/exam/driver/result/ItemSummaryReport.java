/*
 * Writes one row per distinct item key found in the journal, giving the session title, the item
 * identifier and the item value. Each call to write rebuilds the SequenceIndex with the current
 * filtered flag, so setFiltered only takes effect on the next write. Each row is keyed by the
 * item's position in the index.
 */
package vue.exam.driver.result;

import java.util.Arrays;
import java.util.List;

import vue.exam.driver.control.items.IdentifierKey;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.info.ExamInfo;

public class ItemSummaryReport implements Report {

    // Members:

    private final Sequencer sequencer;

    private final ExamInfo examInfo;

    /**
     * Reused across writes; rebuild clears all of its lists and the map first.
     */
    private final SequenceIndex index = new SequenceIndex();

    /**
     * Defaults to false, so unless setFiltered(true) is called, only entries whose SectionControl
     * is enabled reach the index.
     */
    private boolean filtered;

    /** The session column */
    private static final String sessionColumn;

    /** The item identifier column */
    private static final String itemIdColumn;

    /** The item title column */
    private static final String itemTitleColumn;

    static {
        // Computed once and lowercased; the same strings serve as header cells and as ReportRow
        // keys, so both must stay identical.
        sessionColumn = decodeString(decodeChars("")).toLowerCase();
        itemIdColumn = decodeString(decodeChars("")).toLowerCase();
        itemTitleColumn = decodeString(decodeChars("")).toLowerCase();
    }

    // Constructors:

    /** Construct the report */
    public ItemSummaryReport(final Sequencer sequencer, final ExamInfo examInfo) {
        this.sequencer = sequencer;
        this.examInfo = examInfo;
    }

    // Report methods:

    @Override
    public void write(final TableWriter tw) {
        // Must run before getItems, otherwise the rows would reflect the previous write.
        index.rebuild(sequencer.getJournal(), filtered);

        // Table header
        final List<String> header = Arrays.asList(sessionColumn, itemIdColumn, itemTitleColumn);
        tw.writeHeader(header);

        // Session title
        final String sessionTitle = examInfo.getSession().toString();

        // Fill table
        		for (final IdentifierKey item : index.getItems()) {
            // Prepare line
            ReportRow rr = new ReportRow(tw);
            rr.put(sessionColumn, sessionTitle);
            rr.put(itemIdColumn, item.getIdentifier());
            rr.put(itemTitleColumn, item.getValue());

            // Write line
            try {
                // The key is the first-seen position of the item; the third distinct key gets "2".
                // It is never -1 here, because iteration runs over the same list.
                tw.writeRow(String.valueOf(index.indexOfItem(item)), rr);
            } catch (TableWriter.TableWriterException e) {
                // The report title is included in the message; the thrown exception ends the
                // remaining rows.
                throw new RuntimeException(strs[2] + getTitle() + strs[1], e);
            }
        }
    }

    @Override
    public String getFileName() {
        return strs[3];
    }

    @Override
    public String getTitle() {
        return strs[0];
    }

    @Override
    public void setFiltered(final boolean filtered) {
        // Only stored here; write reads it on the next call.
        this.filtered = filtered;
    }

    // A one-char constant has its single char masked separately
    private static char[] decodeChars(String input) {
        char[] a = input.toCharArray();
        // Only a single-char input gets an extra XOR with 34; longer inputs pass through unchanged
        // before decodeString.
        if (a.length == 1)
            a[0] ^= 34;
        return a;
    }

    // Unmasks the chars with a rotating five-value XOR key
    private static String decodeString(char[] a) {
        for (int i = 0; i < a.length; i++) {
            char c = (char) (a[i] ^ (i % 5 == 0 ? 73 : i % 5 == 1 ? 80 : i % 5 ==
                    2 ? 52 : i % 5 == 3 ? 33 : 34));
            a[i] = c;
        }
        return new String(a).intern();
    }

    // Используемая логика: XOR
    private final static String[] strs = {
        decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
    };
}
