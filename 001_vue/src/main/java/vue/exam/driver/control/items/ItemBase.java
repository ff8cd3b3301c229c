package vue.exam.driver.control.items;

import java.util.List;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.result.ItemResultType;
import vue.exam.driver.ui.controllers.ItemInputController;

/**
 * Base of the response models of choice, plug-in and external items.  These items name some
 * members differently from the other inputs; each such name answers through the member of
 * {@link ResponseItem}.
 *
 */
public abstract class ItemBase extends ResponseItem {

  /**
   * Constructor.
   *
   * @param node the node of the item, not null
   * @param responseType the type of the response values, not null
   */
  protected ItemBase(final ContentNode node, final ResponseType responseType) {
    super(node, responseType);
  }

  /**
   * Creates the model of an external item, whose responses are strings.
   *
   * @param node the node of the item, not null
   */
  protected ItemBase(final ContentNode node) {
    this(node, ResponseType.STRING);
  }

  /** @return one response */
  @Override
  public int getMaxResponses() {
    return 1;
  }

  /** @return the single response type: the item gives one response */
  @Override
  public String getTypeId() {
    return ItemResultType.SINGLE.getID();
  }

  @Override
  public ItemInputController createController(final int itemIndex, final ContentNode node) {
    return createView(itemIndex, node);
  }

  /** Same as {@link #createController(int, ContentNode)}. */
  public ItemInputController createView(final int itemIndex, final ContentNode node) {
    return createController(itemIndex, node);
  }

  /** Same as {@link #getResponseValues()}. */
  List<String> getSelectedValues() {
    return getResponses();
  }

  @Override
  List<String> getResponseValues() {
    return getSelectedValues();
  }

  /**
   * Returns <code>true</code> if the item accepts the value; an item that does not check its
   * values (an external item, whose program gives them) accepts any.
   *
   * @param value the value
   * @return <code>true</code> if the value is accepted
   */
  public boolean acceptsValue(final String value) {
    return true;
  }

  @Override
  public boolean isValidResponse(final String response) {
    return acceptsValue(response);
  }

  /** Same as {@link #isMultipleResponse()}. */
  public boolean isMultiple() {
    return getMaxResponses() > 1;
  }

  @Override
  public boolean isMultipleResponse() {
    return isMultiple();
  }

  /**
   * Sets the text of the value of the item.
   *
   * @param text the text
   */
  public void setValueText(final String text) {
    setResponse(text);
  }

  /** @return the state of an external item, or null for other items */
  public String getStateData() {
    return null;
  }

  /** @return the raw score of an external item, 0 for other items */
  public float getRawScore() {
    return 0f;
  }

  /** Saves the state of an external item; other items keep no state. */
  public void saveItemState() {
  }
}
