package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vue.exam.core.persistence.Transaction;
import vue.exam.driver.ui.inputs.InputDescriptor;

/**
 * Updates a response of the current item with an input.
 */
public class UpdateResponse implements Transaction {
  private static final long serialVersionUID= 1L;

  private final int responseIndex;
  private final int inputIndex;
  private final InputDescriptor descriptor;

  /**
   * Creation.
   * @param responseIndex the responseIndex
   * @param inputIndex the inputIndex
   * @param descriptor the descriptor
   */
  public UpdateResponse(int responseIndex, int inputIndex, InputDescriptor descriptor) {
    this.responseIndex= responseIndex;
    this.inputIndex= inputIndex;
    this.descriptor= descriptor;
  }

  /**
   * @return the inputIndex
   */
  public int getInputIndex() {
    return inputIndex;
  }

  /**
   * @return the descriptor
   */
  public InputDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public Element toXML(Document document) {
    Element element= document.createElement(getClass().getName());
    element.setAttribute("response", String.valueOf(responseIndex));
    element.setAttribute("input", String.valueOf(inputIndex));
    element.setAttribute("descriptor", String.valueOf(descriptor));
    return element;
  }
}
