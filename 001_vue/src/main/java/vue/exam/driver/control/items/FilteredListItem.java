/*
 * Models a filtered-list question whose answer is one RowInput chosen through a
 * FilteredListController. Response limits come from the node's MAX_RESPONSES and MIN_RESPONSES
 * attributes, with defaults used when they are absent. createController must run before
 * setResponse, because it stores the controller that setResponse uses to map split response tokens
 * back to a row; setResponse throws IllegalStateException without it. The selected row's string
 * form is what getResponse and getResponseValues report, and whether a row is selected alone
 * decides COMPLETE or SKIPPED.
 */
package vue.exam.driver.control.items;

import com.dorlera.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.sequencing.InputState;
import vue.exam.driver.result.ItemResultType;
import vue.exam.driver.ui.controllers.FilteredListController;
import vue.exam.driver.ui.controllers.ItemInputController;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.RowInput;

public final class FilteredListItem extends ResponseItem {
  private static final String[] STRINGS = unmask("", "", "", "");

  public FilteredListItem(ContentNode node, ControllerFactory2 controllerFactory) {
    super(node, ResponseType.LOGICAL_IDENTIFIER);
    NodeType nodeType = node.getType();
    // The type is checked directly, and a mismatch throws IllegalArgumentException naming the
    // actual type.
    if (!nodeType.equals(NodeType.FILTERED_LIST_ITEM)) {
      throw new IllegalArgumentException(STRINGS[2] + nodeType + "");
    }
    rowInput = null;
    controller = null;
    this.controllerFactory = controllerFactory;
    // Either attribute may be absent and so stay null; the getters below then fall back to
    // defaults.
    this.maxResponses = (Integer)node.getAttribute(AttributeKey.MAX_RESPONSES);
    this.minResponses = (Integer)node.getAttribute(AttributeKey.MIN_RESPONSES);
  }

  // Strings are stored XOR-masked with a five-character key and unmasked at class load.
  private static String[] unmask(String... masked) {
    String[] plain = new String[masked.length];
    for (int index = 0; index < masked.length; index++) {
      char[] chars = masked[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int mask;
        switch (pos % 5) {
          case 0:
            mask = 45;
            break;
          case 1:
            mask = 29;
            break;
          case 2:
            mask = 121;
            break;
          case 3:
            mask = 105;
            break;
          default:
            mask = 77;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ mask);
      }
      plain[index] = new String(chars).intern();
    }
    return plain;
  }

  @Override
  public int getChoiceCount() {
    return choiceCount;
  }

  @Override
  public int getMaxResponses() {
    return maxResponses != null ? maxResponses : 1;
  }

  @Override
  public int getMinResponses() {
    // Example: with no MIN_RESPONSES on a required item the minimum is 1, while an explicit 0
    // overrides the required flag.
    return minResponses != null ? minResponses : (isRequired() ? 1 : 0);
  }

  @Override
  List<String> getResponseValues() {
    if (rowInput != null) {
      return new ArrayList<String>(Arrays.asList(new String[] {rowInput.toString()}));
    }
    else {
      return Collections.emptyList();
    }
  }

  @Override
  public String getResultType() {
    // MULTIPLE only when a maximum above 1 is given; a maximum of 1, or none, gives SINGLE.
    return maxResponses != null && maxResponses > 1 ? ItemResultType.MULTIPLE.getID() : ItemResultType.SINGLE.getID();
  }

  public RowInput getRowInput() {
    return rowInput;
  }

  @Override
  public InputState getInputState() {
    return rowInput != null ? InputState.COMPLETE : InputState.SKIPPED;
  }

  @Override
  public String getResponse() {
    return rowInput == null ? null : rowInput.toString();
  }

  @Override
  public boolean isMultiValued() {
    // True whenever MAX_RESPONSES was given, even when it is 1, whereas hasMultipleSelections
    // needs a value above 1.
    return maxResponses != null;
  }

  @Override
  public boolean hasMultipleSelections() {
    return maxResponses != null && maxResponses > 1;
  }

  @Override
  public boolean isValidResponse(String response) {
    if (response == null) {
      return true;
    }
    else {
      // A null response counts as valid (no answer); otherwise the controller judges the split
      // tokens.
      return controller.isValidSelection(splitResponse(response));
    }
  }

  @Override
  public ItemInputController createController(int itemIndex, ContentNode node) {
    // Kept so that later setResponse and isValidResponse calls can use it; calling this again
    // replaces it.
    controller = (FilteredListController)controllerFactory.createController(itemIndex, node, this);
    return controller;
  }

  //The delimiter string used to separate responses
  private static final String RESPONSE_DELIMITER = "";

  /**
   * Null and empty responses are rejected with separate messages before any splitting.
   */
  private static String[] splitResponse(String response) {
    if (response == null)
      throw new IllegalArgumentException(STRINGS[0]);
    else if (response.length() == 0)
      throw new IllegalArgumentException(STRINGS[1]);
    return StringUtil.fields(response, RESPONSE_DELIMITER);
  }

  public void setChoiceCount(int size) {
    choiceCount = size;
  }

  public void setRowInput(InputDescriptor modelInput) {
    // The descriptor is cast to RowInput, so any other descriptor type throws ClassCastException;
    // null clears the selection.
    rowInput = (RowInput)modelInput;
  }

  @Override
  public void setResponse(String s) {
    if (null == controller) {
      throw new IllegalStateException(STRINGS[3]);
    }
    else {
      // The previous selection is cleared first, so a null response leaves the item unanswered.
      setRowInput((InputDescriptor)null);
      if (s != null) {
        String responseTokens[] = splitResponse(s);
        setRowInput(controller.findInput(responseTokens));
      }
    }
  }

  /**
   * Stays 1 unless setChoiceCount is called.
   */
  private int choiceCount = 1;
  private final Integer maxResponses;
  private final Integer minResponses;
  private RowInput rowInput;
  private FilteredListController controller;
  private ControllerFactory2 controllerFactory;
}
