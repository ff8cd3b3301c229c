package vue.exam.driver.control.providers.audit;

import java.util.Collection;
import java.util.Map;

import vue.exam.driver.control.providers.ProviderService;
import vue.exam.driver.control.sequencing.EntryJournal;

/**
 * The audit service of a provider node: passes the audit events to the handlers of its
 * section and gathers the data they collect.
 *
 */
public interface AuditProvider extends ProviderService, AuditHandler {
  /** Same as {@link #onEvent(AuditEvent, long)}. */
  default void audit(final AuditEvent event, final long time) {
    onEvent(event, time);
  }

  /** Same as {@link #collectJournalData(EntryJournal, boolean)}. */
  default Map<String, Object> getColumnValues(final EntryJournal entry, final boolean changes) {
    return collectJournalData(entry, changes);
  }

  /** Same as {@link #collectJournalData(EntryJournal, boolean)}. */
  default Map<String, Object> getAuditData(final EntryJournal entry, final boolean changes) {
    return collectJournalData(entry, changes);
  }

  /** Same as {@link #getVariableNames()}. */
  default Collection<String> getColumnNames() {
    return getVariableNames();
  }
}
