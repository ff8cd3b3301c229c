package vue.exam.driver.control.items;

import com.dorlera.util.Validator;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.sequencing.InputState;
import vue.exam.driver.ui.controllers.ItemInputController;

/**
 * Base of the response models of the item inputs.  The response is named by the name of the
 * input's node.  The kinds of items name several members differently; each such group answers
 * through the others, and an item implements one member of each group.
 *
 */
public abstract class ResponseItem implements ResponseModel {
  private final ContentNode node;
  private final ResponseType responseType;
  private final boolean required;
  private String correctResponse;
  private boolean enabled = true;
  private boolean visible = true;

  /**
   * Constructor.
   *
   * @param node the node of the input, not null
   * @param responseType the type of the response values, not null
   */
  protected ResponseItem(final ContentNode node, final ResponseType responseType) {
    Validator.notNull("node", node);
    Validator.notNull("responseType", responseType);
    this.node = node;
    this.responseType = responseType;
    this.required = Boolean.TRUE.equals(node.getAttribute(AttributeKey.RESPONSE_REQUIRED));
  }

  /** @return the greatest number of responses */
  public abstract int getMaxResponses();

  /** @return the least number of responses: one when a response is required */
  public int getMinResponses() {
    return isRequired() ? 1 : 0;
  }

  @Override
  public abstract InputState getInputState();

  @Override
  public abstract ItemInputController createController(int itemIndex, ContentNode node);

  /** @return the response values, one string each */
  List<String> getResponseValues() {
    return getResponses();
  }

  /** Same as {@link #getResponseValues()}. */
  List<String> getResponses() {
    return getResponseIds();
  }

  /** Same as {@link #getResponseValues()}. */
  List<String> getResponseIds() {
    return getResponseValues();
  }

  /** @return the response as one string */
  @Override
  public String getResponse() {
    return getCandidateResponse();
  }

  /** Same as {@link #getResponse()}. */
  public String getCandidateResponse() {
    return getResponse();
  }

  /**
   * Sets the response from its string.
   *
   * @param response the response
   */
  public void setResponse(final String response) {
    setCandidateResponse(response);
  }

  /** Same as {@link #setResponse(String)}. */
  public void setCandidateResponse(final String response) {
    handleInput(response);
  }

  /** Same as {@link #setResponse(String)}. */
  public void handleInput(final String response) {
    setResponse(response);
  }

  /**
   * Returns <code>true</code> if the string is a response the input accepts.
   *
   * @param response the string
   * @return <code>true</code> if it is accepted
   */
  public boolean isValidResponse(final String response) {
    return isResponseValid(response);
  }

  /** Same as {@link #isValidResponse(String)}. */
  public boolean isResponseValid(final String response) {
    return isValidResponse(response);
  }

  /** @return the identifier of the type of the result */
  public String getResultType() {
    return getTypeId();
  }

  /** Same as {@link #getResultType()}. */
  public String getTypeId() {
    return getResultType();
  }

  /** @return <code>true</code> if the input takes several responses */
  public boolean isMultiValued() {
    return isMultipleResponse();
  }

  /** @return <code>true</code> if the input takes several responses */
  public boolean isMultipleResponse() {
    return getMaxResponses() > 1;
  }

  /** @return <code>true</code> if several choices may be selected */
  public boolean hasMultipleSelections() {
    return isMultiValued();
  }

  /** @return <code>true</code> if the number of responses is limited */
  public boolean hasMaxResponses() {
    return getMaxResponses() < Integer.MAX_VALUE;
  }

  /** @return the number of responses given */
  public int getResponseCount() {
    return getResponseValues().size();
  }

  /** @return the number of choices */
  public int getChoiceCount() {
    return getOptionCount();
  }

  /** Same as {@link #getChoiceCount()}. */
  public int getOptionCount() {
    return getRowCount();
  }

  /** @return the number of rows shown by default */
  public int getRowCount() {
    return 1;
  }

  /** @return <code>true</code> if the choices are shuffled */
  public boolean isShuffled() {
    return false;
  }

  /** @return <code>true</code> if the input can be completed */
  public boolean isCompletable() {
    return true;
  }

  /** @return <code>true</code> if the response is one the input accepts */
  public boolean isMatched() {
    return isValidResponse(getResponse());
  }

  /** @return <code>true</code> if the model judged its response correct; false when it cannot judge */
  public boolean isCorrect() {
    return false;
  }

  /** @return the response as written in the results */
  public String toResponseString() {
    return getResponse();
  }

  /** @return the windows of the input written out, empty when it has none */
  public String describeWindows() {
    return "";
  }

  /** @return the correct response set for review, or null */
  public String getCorrectResponse() {
    return correctResponse;
  }

  @Override
  public void setCorrectResponse(final String correctResponse) {
    this.correctResponse = correctResponse;
  }

  @Override
  public String getIdentifier() {
    return node.getName();
  }

  @Override
  public String getIdent() {
    return getIdentifier();
  }

  /** @return the selected option: the candidate's response */
  @Override
  public String getSelectedKey() {
    return getCandidateResponse();
  }

  @Override
  public void setSelectedKey(final String key) {
    setCandidateResponse(key);
  }

  @Override
  public void setEnabled(final boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public void setVisible(final boolean visible) {
    this.visible = visible;
  }

  @Override
  public String getId() {
    return getIdentifier();
  }

  @Override
  public String getName() {
    return node.getName();
  }

  @Override
  public String getResponseName() {
    return node.getName();
  }

  @Override
  public String getLabel() {
    return (String) node.getAttribute(AttributeKey.LABEL);
  }

  @Override
  public ResponseType getResponseType() {
    return responseType;
  }

  /**
   * Returns the response values in the type of the response: whole numbers for an integer
   * response, decimals for a decimal response, strings otherwise.
   */
  @SuppressWarnings("rawtypes")
  @Override
  public List<Comparable> getValues() {
    final List<String> strings = getResponseValues();
    final List<Comparable> values = new ArrayList<Comparable>(strings.size());
    for (final String value : strings) {
      if (ResponseType.INTEGER.equals(responseType)) {
        values.add(new BigInteger(value.trim()));
      } else if (ResponseType.DECIMAL.equals(responseType)) {
        values.add(new BigDecimal(value.trim()));
      } else {
        values.add(value);
      }
    }
    return values;
  }

  @Override
  public String getResponseText() {
    return getResponse();
  }

  /** @return <code>true</code> if the response holds a value to score */
  public boolean isScored() {
    return hasValue();
  }

  @Override
  public boolean hasValue() {
    return !getResponseValues().isEmpty();
  }

  @Override
  public String getValue() {
    return getResponse();
  }

  @Override
  public int getCount() {
    return getResponseValues().size();
  }

  @Override
  public int getPosition() {
    final Integer index = (Integer) node.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);
    return index == null ? 0 : index.intValue();
  }

  /** @return no display text: a response is shown as itself */
  @Override
  public String getDisplayText() {
    return null;
  }

  /** @return no file: the response is not an attachment */
  @Override
  public String getFilePath() {
    return null;
  }

  @Override
  public String getReportedType2() {
    return getResultType();
  }

  /** @return false: a response model is not flagged by itself */
  @Override
  public boolean isFlagged() {
    return false;
  }

  @Override
  public boolean isRequired() {
    return required;
  }

  /** The inputs of these items, external ones included, are shown in a component of their item's page. */
  @Override
  public boolean isFullScreen() {
    return false;
  }

  /** @return false: a response model runs no cheating algorithm by itself */
  @Override
  public boolean isCheatingDetected() {
    return false;
  }
}
