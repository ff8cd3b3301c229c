package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import javax.swing.SwingUtilities;

import vue.exam.core.persistence.Transaction;
import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.ui.dialog.StatusDialog;

/**
 * Transaction that hands the status dialog to the Swing event thread.
 */
public class ShowStatusTransaction implements TransactionHandler {

    private final StatusDialog statusDialog;
    private static final String messages;

    /**
     * Construct the ShowStatusTransaction transaction.
     *
     * @param statusDialog the statusDialog.
     */
    public ShowStatusTransaction(StatusDialog statusDialog) {
        Validator.notNull(messages, statusDialog);
        this.statusDialog = statusDialog;
    }

    /**
     * @see TransactionHandler#handle(vue.exam.core.persistence.Transaction)
     */
    @Override
    public Object handle(Transaction transaction) {
        SwingUtilities.invokeLater(new StatusDialogUpdate(this));
        return null;
    }

    // Gives StatusDialogUpdate access to the dialog
    static StatusDialog statusDialogOf(ShowStatusTransaction transaction) {
        return transaction.statusDialog;
    }

    static {
        // Decode the message with a rotating five-value XOR key
        char chars[] = "".toCharArray();
        int i = 0;
        while(i < chars.length) {
            chars[i] = (char)(chars[i]
             ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ?
     '\177' : 'q' : '\t' : 'R' : '\003'));
            i++;
        }
        messages = (new String(chars)).intern();
    }
}
