package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;
import vue.exam.driver.control.providers.audit.AuditProvider;

/**
 * Audits an event, at the time the transaction was made.
 */
public class AuditTransaction implements Transaction {
  private static final long serialVersionUID= 1L;

  private final AuditProvider.AuditEvent event;
  private final long timestamp;

  /**
   * Creation.
   * @param event the event
   */
  public AuditTransaction(AuditProvider.AuditEvent event) {
    this.event= event;
    this.timestamp= System.currentTimeMillis();
  }

  /**
   * @return the event
   */
  public AuditProvider.AuditEvent getEvent() {
    return event;
  }

  /**
   * @return the timestamp
   */
  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public Element toXML(Document document) {
    Element element= document.createElement(getClass().getName());
    element.setAttribute("event", String.valueOf(event));
    element.setAttribute("timestamp", String.valueOf(timestamp));
    return element;
  }
}
