package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;
import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Saves the comment of a comment dialog closed with save: submits a
 * {@link SaveComment} transaction for the comment's item to the transactional
 * system. It runs on a thread of its own, away from the event thread.
 */
final class CommentSaver implements Runnable {

    /** the listener of the closed comment dialog */
    final CommentDialogListener listener;

    private final String comment;

    /**
     * @param listener the listener of the closed comment dialog, whose text area names the item
     * @param comment the comment
     */
    CommentSaver(final CommentDialogListener listener, final String comment) {
        this.listener = listener;
        this.comment = comment;
    }

    @Override
    public void run() {
        listener.area.transactionalSystem.execute(new SaveComment(listener.area.itemName, comment));
    }

    /**
     * The transaction of a comment written on an item.
     */
    public static final class SaveComment implements Transaction {

        private static final long serialVersionUID = 1L;

        private final String itemName;

        private final String comment;

        /**
         * @param itemName the name of the item
         * @param comment the comment
         */
        public SaveComment(final String itemName, final String comment) {
            this.itemName = itemName;
            this.comment = comment;
        }

        /**
         * @return the name of the item
         */
        public String getItemName() {
            return itemName;
        }

        /**
         * @return the comment
         */
        public String getComment() {
            return comment;
        }

        @Override
        public Element toXML(final Document document) {
            final Element element = document.createElement(getClass().getName());
            element.setAttribute("itemName", itemName); //$NON-NLS-1$
            element.setAttribute("comment", comment); //$NON-NLS-1$
            return element;
        }
    }

    /**
     * Runs a {@link SaveComment}: the comment becomes the one of the item's journal entry.
     */
    public static final class Handler implements TransactionHandler<SaveComment> {

        private final Sequencer sequencer;

        /**
         * @param sequencer the sequencer whose journal holds the items
         */
        public Handler(final Sequencer sequencer) {
            Validator.notNull("sequencer", sequencer); //$NON-NLS-1$
            this.sequencer = sequencer;
        }

        @Override
        public Object handle(final SaveComment transaction) {
            sequencer.getJournalView().findItemByName(transaction.getItemName())
                    .setReviewComment(transaction.getComment());
            return null;
        }
    }
}
