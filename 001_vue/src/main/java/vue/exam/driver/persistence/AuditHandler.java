package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import java.util.Collection;
import java.util.HashSet;

import vue.exam.core.persistence.TransactionHandler;
import vue.exam.driver.control.providers.audit.AuditProvider;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * A {@link TransactionHandler} for {@link AuditTransaction}s.
 */
public class AuditHandler implements TransactionHandler<AuditTransaction> {
  /** the sequencer */
  private final Sequencer sequencer;

  /**
   * Creation.
   * @param sequencer the sequencer
   */
  public AuditHandler(Sequencer sequencer) {
    Validator.notNull(NAMES[1], sequencer);
    this.sequencer= sequencer;
  }

  @Override
  public Object handle(AuditTransaction requester) {
    Validator.notNull(NAMES[0], requester);
    AuditProvider.AuditEvent event= requester.getEvent();
    if (event.isEntireExamAudited()) {
      // if request is globally scoped, issue at most one message per provider
      // for the journal's item entries
      Collection processed= new HashSet();
      // only executed for complete exam audits
      for (ItemJournalEntry entry: sequencer.getJournal().getItemEntries()) {
        AuditProvider provider= entry.getScope().getService(AuditProvider.class);
        if (provider != null && !processed.contains(provider)) {
          provider.audit(event, requester.getTimestamp());
          processed.add(provider);
        }
      }
      return null;
    }
    // otherwise audit to current entry only
    AuditProvider provider= sequencer.getCurrentEntry().getScope().getService(AuditProvider.class);
    if (provider != null) {
      provider.audit(event, requester.getTimestamp());
    }
    return null;
  }

  private static final String[] NAMES={"".intern(), "".intern()};
}
