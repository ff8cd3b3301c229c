/*
 * Lists every response in the sequencer's journal whose file path resolves to an archive entry,
 * writing one row per such response with its id, archive entry name, label and info. The header
 * comes from ExamResultFile.RESPONSE_FILES_FIELDS. Rows are keyed by a running counter rather than
 * by response id. The journal is read directly instead of through a SequenceIndex, so the filtered
 * flag has no effect here.
 */
package vue.exam.driver.result;

import com.dorlera.exam.xfile.ExamResultFile;
import com.dorlera.util.Validator;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.components.legacyexternalitem.com.archive.ArchiveRegistry;

/** Lists the response attachment files found in the archive */
public class AttachmentReport implements Report {

    // Members:

    private static final Category LOG = Logger.getLogger(AttachmentReport.class);

    /**
     * Cell positions handed to ReportRow.put for the four values of each row: response id, entry
     * name, label and info.
     */
    private static final int RESPONSE_COLUMN = 0;

    private static final int FILE_COLUMN = 1;

    private static final int LABEL_COLUMN = 2;

    private static final int INFO_COLUMN = 3;

    private final ArchiveRegistry archive;

    private final Sequencer sequencer;

    // Constructors:

    /** Construct the report */
    public AttachmentReport(final ArchiveRegistry archive, final Sequencer sequencer) {
        // Both collaborators are passed to Validator.notNull before they are stored, so write can
        // use them without null checks.
        Validator.notNull(strs[7], archive);
        Validator.notNull(strs[6], sequencer);

        this.archive = archive;
        this.sequencer = sequencer;
    }

    // Report methods:

    @Override
    public void write(final TableWriter tw) {
        Validator.notNull(strs[0], tw);

        final List<String> header = Arrays.asList(ExamResultFile.RESPONSE_FILES_FIELDS);
        tw.writeHeader(header);

        // Row keys run from 0 across all entries and advance only after a successful writeRow;
        // three attachments give keys "0", "1" and "2".
        int counter = 0;
        // Walks every journal entry, including those whose section control is disabled, since no
        // SequenceIndex filtering is applied.
        for (final ItemJournalEntry entry : sequencer.getJournal().getEntries()) {
            // Scan attachments
            for (final ResponseModel rm : entry.getResponses()) {
                // Detect attachment
                final String path = rm.getFilePath();
                // A response without a file path has no attachment, so it produces no row.
                if (path == null) {
                    continue;
                }

                // Check archive
                final File file = new File(path);
                // Files that the archive does not know yield null and are skipped, so only
                // archived files are listed.
                final String name = archive.getEntry(file);
                if (name == null) {
                    continue;
                }

                // Write row
                final String respId = rm.getId();
                LOG.info(strs[2] + respId + strs[1]);
                final ReportRow rr = new ReportRow(tw);
                rr.put(RESPONSE_COLUMN, respId);
                rr.put(FILE_COLUMN, name);
                rr.put(LABEL_COLUMN, archive.getLabel(file));
                rr.put(INFO_COLUMN, archive.getInfo(file));
                try {
                    tw.writeRow(String.valueOf(counter), rr);
                    counter++;
                } catch (TableWriter.TableWriterException e) {
                    // Turns the checked writer failure into an unchecked one carrying the row
                    // text, which stops the whole report; the counter is not advanced for the
                    // failed row.
                    throw new RuntimeException(String.format(strs[3], rr.toText()), e);
                }
            }
        }
    }

    @Override
    public String getTitle() {
        return strs[5];
    }

    @Override
    public String getFileName() {
        return strs[4];
    }

    /**
     * Intentionally empty: the listing always covers the unfiltered journal.
     */
    @Override
    public void setFiltered(final boolean filtered) {}

    // Unmasks the chars with a rotating five-value XOR key
    private static String decodeString(final String input) {
        char[] a = input.toCharArray();
        for (int i = 0; i < a.length; i++) {
            a[i] = (char) (a[i] ^ (i % 5 == 0 ? 55 : i % 5 == 1 ? 11 : i % 5 ==
                    2 ? 124 : i % 5 == 3 ? 92 : 98));
        }
        // Interning makes equal decoded constants share one String instance.
        return new String(a).intern();
    }

    // Используемая логика: XOR
    private final static String[] strs = {
        decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
    };
}
