/*
 * Models a checkbox whose state maps to one of two response strings read from the node. The
 * constructor requires both FLAG_RESPONSE_CHECKED and FLAG_RESPONSE_UNCHECKED, throwing
 * IllegalStateException if either is missing, then applies any INITIAL_RESPONSE through
 * setResponse. The item always reports exactly one value, the string for the current state, so it
 * counts as COMPLETE even when never touched.
 */
package vue.exam.driver.control.items;

import com.dorlera.util.StringUtil;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.sequencing.InputState;
import vue.exam.driver.result.ItemResultType;
import vue.exam.driver.ui.controllers.ItemInputController;

public final class FlagItem extends ResponseItem {

  private static final String[] STRINGS = unmask("", "", "", "");

  /**
   * Create an item using data from the given <code>node</code>. Each attribute is required.
   */
  public FlagItem(ContentNode node, ItemFactory controllerFactory) {
    super(node, ResponseType.LOGICAL_IDENTIFIER);
    Validator.isEqual(STRINGS[1], NodeType.FLAG_ITEM, node.getType());
    Validator.notNull(STRINGS[3], controllerFactory);
    this.controllerFactory = controllerFactory;
    this.checkedValue = (String)node.getAttribute(AttributeKey.FLAG_RESPONSE_CHECKED);
    this.uncheckedValue = (String)node.getAttribute(AttributeKey.FLAG_RESPONSE_UNCHECKED);
    // Both values must be read before setResponse below, which compares against checkedValue.
    if (checkedValue == null) {
      throw new IllegalStateException(STRINGS[2]);
    }
    if (uncheckedValue == null) {
      throw new IllegalStateException(STRINGS[0]);
    }

    String initialResponse = (String)node.getAttribute(AttributeKey.INITIAL_RESPONSE);
    // An absent or empty initial response leaves checked at its default of false, so getResponse
    // reports the unchecked value.
    if (! StringUtil.isEmpty(initialResponse)) {
      setResponse(initialResponse);
    }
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
            mask = 105;
            break;
          case 1:
            mask = 126;
            break;
          case 2:
            mask = 119;
            break;
          case 3:
            mask = 104;
            break;
          default:
            mask = 114;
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
    return 1;
  }

  @Override
  public int getMaxResponses() {
    return 1;
  }
  @Override
  public int getMinResponses() {
    // Zero, because the unchecked value is itself a full answer.
    return 0;
  }

  @Override
  List<String> getResponseValues() {
    // Always a one-element list; an unchecked flag contributes uncheckedValue rather than nothing.
    return new ArrayList<String>(Arrays.asList(new String[] {getResponse()}));
  }

  @Override
  public String getResultType() {
    return ItemResultType.SINGLE.getID();
  }

  @Override
  public InputState getInputState() {
    // There is no skipped state for a flag.
    return InputState.COMPLETE;
  }
  
  @Override
  public String getResponse() {
    return checked ? checkedValue : uncheckedValue;
  }

  public boolean isChecked() {
    return checked;
  }

  @Override
  public boolean isMultiValued() {
    return false;
  }

  @Override
  public boolean hasMultipleSelections() {
    return false;
  }

  @Override
  public boolean isValidResponse(String response) {
    // Exact, case-sensitive matches only; null matches neither value.
    return checkedValue.equals(response) || uncheckedValue.equals(response);
  }

  @Override
  public ItemInputController createController(int itemIndex, ContentNode node) {
    return controllerFactory.createController(itemIndex, node, this);
  }

  public void setChecked(boolean value) {
    checked = value;
  }

  @Override
  public void setResponse(String response) {
    // Any string other than checkedValue clears the flag, including uncheckedValue, unknown
    // strings and null; e.g. with a checked value of "yes", the input "YES" leaves it unchecked.
    checked = checkedValue.equals(response);
  }

  private final ItemFactory controllerFactory;
  private final String checkedValue;
  private final String uncheckedValue;
  private boolean checked;
}
