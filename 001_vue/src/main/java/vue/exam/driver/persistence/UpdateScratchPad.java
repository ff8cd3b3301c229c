package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;
import vue.exam.driver.ui.inputs.InputDescriptor;

/**
 * A transaction for updating the scratch pad for a particular item.
 */
public class UpdateScratchPad implements Transaction {
  private static final long serialVersionUID= 1L;

  /** the input descriptor */
  private final InputDescriptor input;

  /** the item name */
  private final String itemName;

  /**
   * Creation.
   * @param input the input descriptor
   * @param itemName the item name
   */
  public UpdateScratchPad(InputDescriptor input, String itemName) {
    Validator.notNull(NAMES[1], itemName);
    this.input= input;
    this.itemName= itemName;
  }

  /**
   * Return the input descriptor
   * @return the input descriptor
   */
  public InputDescriptor getInput() {
    return input;
  }

  /**
   * Returns the item name
   * @return the item name
   */
  public String getItemName() {
    return itemName;
  }

  /* (non-Javadoc)
   * @see vue.exam.core.persistence.Transaction#toXML(org.w3c.dom.Document)
   */
  @Override
  public Element toXML(Document document) {
    Element element= document.createElement((getClass().getName()));
    element.setAttribute(NAMES[1], itemName.toString());
    element.setAttribute(NAMES[0], input.toString());
    return element;
  }

  private static final String[] NAMES={"".intern(), "".intern()};
}
