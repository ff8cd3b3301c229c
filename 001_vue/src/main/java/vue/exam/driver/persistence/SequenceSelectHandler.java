/*
 * Moves the sequencer to the review entry it currently holds. The entry's position comes from its
 * index in the sequencer's journal and is passed to moveTo. The current item and its provider node
 * are read only to build the error message for the case where there is no review entry.
 */
package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import java.text.MessageFormat;

import vue.exam.core.persistence.Transaction;
import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.control.items.Item;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.sequencing.ReviewEntry;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * A {@link TransactionHandler} that moves the sequencer to the selected review entry.
 */
public class SequenceSelectHandler implements TransactionHandler {
  /** the sequencer */
  private final Sequencer sequencer;

  /**
   * Creation
   * @param sequencer the sequencer
   */
  public SequenceSelectHandler(Sequencer sequencer) {
    Validator.notNull(STRINGS[0], sequencer);
    this.sequencer= sequencer;
  }

  @Override
  public Object handle(Transaction transaction) {
    Item item= sequencer.getCurrentItem();
    ProviderNode node= item.getProviderNode();
    ReviewEntry entry= sequencer.getReviewEntry();
    // With no review entry there is no target, so an IllegalStateException is thrown that names
    // the node's content name and the item's id.
    if (entry == null) {
      throw new IllegalStateException(MessageFormat.format(STRINGS[1], node.getContentName(), item.getId()));
    }
    int sequence= sequencer.getJournal().indexOf(entry);
    sequencer.moveTo(sequence);
    return null;
  }

  private static final String[] STRINGS={"".intern(), "".intern()};
}
