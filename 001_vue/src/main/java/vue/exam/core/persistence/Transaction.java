package vue.exam.core.persistence;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A change of the delivery's state. Transactions are run by their
 * {@link TransactionHandler} and kept in the {@link TransactionLog} so that a
 * resumed delivery can replay them.
 */
public interface Transaction extends Serializable {
    /**
     * @param document the document to create the element in
     * @return the transaction as an XML element
     */
    Element toXML(Document document);
}
