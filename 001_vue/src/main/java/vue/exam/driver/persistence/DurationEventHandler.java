package vue.exam.driver.persistence;

import vue.exam.core.persistence.PersistenceContext;
import vue.exam.core.persistence.Transaction;
import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.control.providers.DurationEvent;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * A {@link TransactionHandler} that runs the {@link DurationEvent}s of the current section.
 */
public class DurationEventHandler implements TransactionHandler {
  /** the sequencer */
  private final Sequencer sequencer;

  private final PersistenceContext stateHolder;

  /**
   * Creation.
   * @param sequencer the sequencer
   * @param stateHolder the state holder
   */
  public DurationEventHandler(Sequencer sequencer, PersistenceContext stateHolder) {
    this.sequencer= sequencer;
    this.stateHolder = stateHolder;
  }

  @Override
  public Object handle(Transaction transaction) {
    boolean replaying= this.stateHolder.isReplaying();
    for (DurationEvent event: sequencer.getSectionTiming().getDurationEvents()) {
      event.run(replaying);
    }
    return null;
  }
}
