package vue.exam.driver.control.providers.audit;

import java.util.Collection;
import java.util.Map;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.sequencing.EntryJournal;

/**
 * Records audit data of a section: reacts to the audit events of the delivery and gives the
 * data it collected for each journal entry.
 *
 */
public interface AuditHandler {
  /** The events audited. */
  enum AuditEvent {
    /** An item is entered. */
    ITEM_ENTRY,
    /** An item is left. */
    ITEM_EXIT,
    /** The exam ends. */
    END_EXAM;

    /** @return <code>true</code> if the event concerns every section of the exam */
    public boolean isEntireExamAudited() {
      return this == END_EXAM;
    }
  }

  /**
   * Prepares the handler for the node it audits.
   *
   * @param providerNode the provider node audited
   * @param node the content node configuring the handler
   */
  default void initialize(final ProviderNode providerNode, final ContentNode node) {
  }

  /**
   * Reacts to an event.
   *
   * @param event the event
   * @param time the time of the event, in milliseconds
   */
  void onEvent(AuditEvent event, long time);

  /**
   * Returns the data collected for a journal entry.
   *
   * @param entry the entry
   * @param changes <code>true</code> for the changed data only
   * @return the data, by variable name, or null
   */
  Map<String, Object> collectJournalData(EntryJournal entry, boolean changes);

  /** @return the names of the variables of the data */
  Collection<String> getVariableNames();
}
