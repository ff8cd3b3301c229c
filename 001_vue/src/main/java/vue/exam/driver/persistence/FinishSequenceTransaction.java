package vue.exam.driver.persistence;

import com.dorlera.util.Date;

import java.util.Iterator;

import vue.exam.core.persistence.Transaction;
import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.control.providers.Assessment;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.evaluation.EvaluationProvider;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.result.ResultSaver;

/**
 * Transaction that updates the result values and scores the results.
 * <p>
 * This transaction sets the end time, notifies all evaluation providers,
 * and saves the results.
 * </p>
 *
 * @see vue.exam.results.ResultQueryService
 * @see EvaluationProvider#score()
 * @see ResultSaver
 */
public class FinishSequenceTransaction implements TransactionHandler {

    private final Assessment providers;
    private final ResultSaver resultSaver;
    private final Sequencer sequencer;

    /**
     * Construct the FinishSequenceTransaction transaction.
     *
     * @param providers the providers.
     * @param resultSaver the result saver.
     * @param sequencer the sequencer.
     */
    public FinishSequenceTransaction(Assessment providers,
                                     ResultSaver resultSaver,
                                     Sequencer sequencer) {
        this.providers = providers;
        this.resultSaver = resultSaver;
        this.sequencer = sequencer;
    }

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
    public Object handle(Transaction transaction) {
        sequencer.getTiming().setEndTime(Date.now());
        notifyProviders(providers.getRootNode());
        resultSaver.save();
        return null;
    }
}
