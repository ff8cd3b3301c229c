/*
 * Rescores stored results. The constructor passes each dependency to Validator.notNull, and handle
 * reads the assessment end time from the results service with an XPath query and sets it on the
 * sequencer's timing. It then asks each EvaluationProvider in the provider tree to score and has
 * the result saver store the results. The messages array, filled once by the static initializer,
 * supplies the validation labels (indices 0 to 3) and the two XPath fragments (indices 4 and 5).
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Date;
import com.dorlera.util.Validator;

import java.util.Iterator;

import javax.xml.xpath.XPathConstants;

import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.control.providers.Assessment;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.evaluation.EvaluationProvider;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.result.ResultSaver;
import vue.exam.results.ResultQueryService;
import vue.exam.results.model.ResultKey;
import vue.exam.results.model.ResultType;

/**
 * Transaction that updates the result values and notifies service providers.
 * <p>
 * The assessment end time is read back from the results and set on the
 * sequencer, every evaluation provider is asked to score again, and the
 * result saver then stores the results.
 * </p>
 *
 * @see WriteRescoreResults
 * @see EvaluationProvider#score()
 * @see vue.exam.results.ResultQueryService
 * @see ResultSaver
 */
public class RescoreResultsWriter implements TransactionHandler<WriteRescoreResults> {

    private final Assessment providers;
    private final ResultQueryService<String> results;
    private final ResultSaver resultSaver;
    private final Sequencer sequencer;
    private static final String[] messages;

    /**
     * Construct the RescoreResultsWriter.
     *
     * @param providers the providers.
     * @param results the results query service.
     * @param resultSaver the result saver.
     * @param sequencer the sequencer.
     */
    public RescoreResultsWriter(Assessment providers, ResultQueryService<String> results,
                                ResultSaver resultSaver, Sequencer sequencer) {
        Validator.notNull(messages[2], providers);
        Validator.notNull(messages[1], results);
        Validator.notNull(messages[0], resultSaver);
        Validator.notNull(messages[3], sequencer);
        this.providers = providers;
        this.results = results;
        this.resultSaver = resultSaver;
        this.sequencer = sequencer;
    }

    /**
     * Walks the provider tree depth first, scoring a node before its children. For a root with
     * children A and B, where A has child C, the order is root, A, C, B. Nodes without an
     * EvaluationProvider are skipped, but their children are still visited.
     */
    private static void notifyProviders(ProviderNode node) {
        EvaluationProvider provider = node.getService(EvaluationProvider.class);
        if(provider != null) {
            provider.score();
        }
        for(Iterator i = node.childIterator(); i.hasNext(); ) {
            notifyProviders((ProviderNode)i.next());
        }
    }

    /**
     * @see TransactionHandler#handle(vue.exam.core.persistence.Transaction)
     */
    @Override
    public Object handle(WriteRescoreResults event) {
        String endTimeXpath = messages[4] + ResultType.ASSESSMENT.name() +
                              messages[5] + ResultKey.END_TIME.name();

        // The query asks for a numeric result, and the value is used as epoch milliseconds.
        // longValue drops any fraction, and a null result would fail there with a
        // NullPointerException.
        Number endTimeMillis = (Number) results.query(endTimeXpath, XPathConstants.NUMBER);
        Date endTime = new Date(endTimeMillis.longValue());
        sequencer.getTiming().setEndTime(endTime);

        // Scoring runs after the end time is set and before the save, so the saver runs only once
        // every provider has scored.
        notifyProviders(providers.getRootNode());
        resultSaver.save();
        return null;
    }

    static {
        // The loop builds six strings in turn. i records which pass has run and starts at -1, so
        // the first pass takes the default branch and stores decoded[0]. Cases 0 to 4 then store
        // decoded[1] to decoded[5].
        String[] decoded = new String[6];
        String text = "";
        int i = -1;
        int j = 0;
        while(true) {
            // Decode the message with a rotating five-value XOR key
            char chars[] = text.toCharArray();
            int l = 0;
            while(l < chars.length) {
                chars[l] = (char)(chars[l]
                 ^ (l % 5 != 0 ? l % 5 != 1 ? l % 5 != 2 ? l % 5 != 3 ?
         'C' : 'H' : '\024' : '\021' : '\b'));
                l++;
            }
            String message = (new String(chars)).intern();
            switch(i) {
            default:
                decoded[j] = message;
                j = 1;
                text = "";
                i = 0;
                continue;

            case 0: // '\0'
                decoded[j] = message;
                j = 2;
                text = "";
                i = 1;
                continue;

            case 1: // '\001'
                decoded[j] = message;
                j = 3;
                text = "";
                i = 2;
                continue;

            case 2: // '\002'
                decoded[j] = message;
                j = 4;
                text = "";
                i = 3;
                continue;

            case 3: // '\003'
                decoded[j] = message;
                j = 5;
                text = "";
                i = 4;
                continue;

            case 4: // '\004'
                decoded[j] = message;
                // This break only leaves the switch. The break after it then ends the while loop
                // once decoded[5] is stored.
                break;
            }
            break;
        }
        messages = decoded;
    }
}
