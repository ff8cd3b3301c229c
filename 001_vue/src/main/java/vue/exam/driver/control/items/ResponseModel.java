package vue.exam.driver.control.items;

import java.util.List;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.sequencing.InputState;
import vue.exam.driver.ui.controllers.ItemInputController;

/**
 * The model of one response of an item: the candidate's values and how they are reported.
 *
 */
public interface ResponseModel {
  /** @return the identifier of the response, by which operators find it */
  String getIdentifier();

  /** @return the identifier of the response, as the response operators name it */
  String getIdent();

  /** @return the identifier of the response as reported in result rows */
  String getId();

  /** @return the name of the response */
  String getName();

  /** @return the name of the response variable */
  String getResponseName();

  /** @return the label of the response, or null */
  String getLabel();

  /** @return the type of the values of this response */
  ResponseType getResponseType();

  /** @return the values of the response in its type; empty when unanswered */
  @SuppressWarnings("rawtypes")
  List<Comparable> getValues();

  /** @return the response as one string */
  String getResponse();

  /** @return the plain text of the response */
  String getResponseText();

  /** @return <code>true</code> if the response holds a value */
  boolean hasValue();

  /** @return the value of the response */
  String getValue();

  /** @return the number of values of the response */
  int getCount();

  /** @return the greatest number of values the response takes */
  int getMaxResponses();

  /** @return the position of the response within its item */
  int getPosition();

  /** @return the text displayed for the response, or null */
  String getDisplayText();

  /** @return the path of the file attached to the response, or null */
  String getFilePath();

  /** @return the type of the response as reported */
  String getReportedType2();

  /** @return <code>true</code> if the response has been flagged */
  boolean isFlagged();

  /** @return <code>true</code> if a response is required */
  boolean isRequired();

  /** @return <code>true</code> if the input of the response takes the whole screen instead of a place in its item's page */
  boolean isFullScreen();

  /** @return <code>true</code> if the cheating algorithms of the response found cheating */
  boolean isCheatingDetected();

  /** @return the state of the input */
  InputState getInputState();

  /** @return the key of the selected option, or null when none is selected */
  String getSelectedKey();

  /**
   * Selects an option.
   *
   * @param key the key of the option, or null to clear the selection
   */
  void setSelectedKey(String key);

  /**
   * Enables or disables the input of the response.
   *
   * @param enabled <code>true</code> to enable
   */
  void setEnabled(boolean enabled);

  /**
   * Shows or hides the input of the response.
   *
   * @param visible <code>true</code> to show
   */
  void setVisible(boolean visible);

  /**
   * Sets the correct response, as shown in review.
   *
   * @param correctResponse the correct response
   */
  void setCorrectResponse(String correctResponse);

  /**
   * Creates the controller of the input of this response.
   *
   * @param itemIndex the index of the input within its item
   * @param node the input's node
   * @return the controller
   */
  ItemInputController createController(int itemIndex, ContentNode node);
}
