/*
 * Validates an item ContentNode and the responses it holds, collecting NodeFault entries rather
 * than throwing for content problems. acceptContent runs a fixed chain of static checks over the
 * node's attributes: page references against their layout, multiple-choice hot keys, per-response
 * validation handed to each response's NodeType, rule-set operators, COM responses and the display
 * title. validateResponses must run before validateResponseRuleSets because it builds the
 * response-name map that the operator checks resolve against. Null arguments are rejected through
 * Validator.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class ItemNodeValidator extends BaseNodeValidator {

  /**
   * Matches strings made only of whitespace or no-break spaces, including the empty string; in
   * Java's default mode \s does not cover U+00A0, so the alternation is what lets a title of only
   * no-break spaces count as blank.
   */
  private static final Pattern EMPTY_STRING_PATTERN = Pattern.compile("(\u00A0|\\s)*");

  public ItemNodeValidator() {
    super(
      AttributeKey.ALLOW_COMMENTS,
      AttributeKey.APPLICATION_NAMES,
      AttributeKey.APPLICATIONS,
      AttributeKey.COMMENT_REVIEWABLE,
      AttributeKey.CORRECT_RESPONSE_AVAILABLE,
      AttributeKey.CORRECT_RESPONSE_MODE,
      AttributeKey.EXPOSURE_CONTROLLED,
      AttributeKey.IS_CORRECT_AVAILABLE,
      AttributeKey.ITEM_METADATA,
      AttributeKey.ITEM_REFERENCE_LAYOUT,
      AttributeKey.ITEM_REFERENCES,
      AttributeKey.ITEMFEEDBACKS,
      AttributeKey.ITEMS,
      AttributeKey.MASTER_GUID,
      AttributeKey.NO_RESPONSE_CONFIRMATION,
      AttributeKey.PAGE,
      AttributeKey.PREVIOUS_NAVIGATION_AVAILABLE,
      AttributeKey.RESPONSE_CONFIRMATION,
      AttributeKey.RESPONSE_MATERIAL_SELECTABLE,
      AttributeKey.RESPONSE_REQUIRED,
      AttributeKey.RESPONSE_RULE_SET,
      AttributeKey.REVIEWABLE,
      AttributeKey.REVISION_GUID,
      AttributeKey.RUBRICS,
      AttributeKey.SCORED,
      AttributeKey.SOLUTION_AVAILABLE,
      AttributeKey.SYMBOL_PICKER_ENABLED,
      AttributeKey.TITLE,
      AttributeKey.VIEW_EXHIBITS_COMPLETELY,
      AttributeKey.VIEW_ITEM_COMPLETELY
    );
  }

  public NodeFault[] acceptContent(ContentNode node, ContentDictionary dictionary) {
    Validator.notNull("node", node);
    Validator.notNull("dictionary", dictionary);
    // The capacity is only a size hint; the list grows if more faults are found.
    List<NodeFault> faults = new ArrayList<NodeFault>(getPermittedKeys().size());
    validateItemReferences(node, faults);
    validateItemLayout(node, faults);
    validateHotKeys(node, faults);
    // Also validates each response through its own NodeType; the returned map is keyed by response
    // name and feeds the rule-set check on the next line.
    Map<String, ContentNode> idents = validateResponses(node, faults, dictionary);
    validateResponseRuleSets(node, faults, idents);
    validateExternalResponses(node, faults);
    validateTitle(node, faults);
    // With no faults the shared EMPTY_FAULT_LIST is returned instead of a new array.
    return faults.isEmpty() ? EMPTY_FAULT_LIST : faults.toArray(new NodeFault[faults.size()]);
  }

  /**
   * Node-level acceptance adds nothing beyond the null check; all item rules run in acceptContent.
   */
  public NodeFault[] acceptNode(ContentNode node) {
    Validator.notNull("node", node);
    return EMPTY_FAULT_LIST;
  }

  /**
   * Null counts as blank, so a missing title and a title of only spaces are treated alike.
   */
  private static boolean isBlankString(String s) {
    return s == null || EMPTY_STRING_PATTERN.matcher(s).matches();
  }

  /**
   * Compares case-insensitively against the VALUE of each option in the RESPONSES array, e.g.
   * value "b" is accepted when an option has value "B"; value must be non-empty.
   */
  private static boolean isValidResponseValue(ContentNode responseNode, String value) {
    Validator.notNull("responseNode", responseNode);
    Validator.notEmpty("value", value);
    ContentNode[] responses = (ContentNode[])responseNode.getAttribute(AttributeKey.RESPONSES);
    for (ContentNode response : responses) {
      String responseValue = (String)response.getAttribute(AttributeKey.VALUE);
      if (value.equalsIgnoreCase(responseValue)) {
        return true;
      }
    }
    return false;
  }

  public boolean traverseOnLoad() {
    return false;
  }

  /**
   * Only the first COM_RESPONSE child is allowed; each further one adds its own fault, so three
   * COM responses yield two faults.
   */
  private static void validateExternalResponses(ContentNode node, Collection<NodeFault> faults) {
    Validator.notNull("node", node);
    Validator.notNull("faults", faults);
    ContentNode[] items = (ContentNode[])node.getAttribute(AttributeKey.ITEMS);
    if (items == null || items.length == 0) {
      return;
    }
    boolean found = false;
    for (ContentNode item : items) {
      if (item.getType() == NodeType.COM_RESPONSE) {
        if (found) {
          faults.add(new NodeFault(true, "COM Responses may only be specified once within a single item. Multiple external items found in item: " + node.getName()));
        } else {
          found = true;
        }
      }
    }
  }

  /**
   * Checks hot key collisions across the responses of all child items, treating hot keys
   * case-insensitively. An explicit HOT_KEY is lowercased and recorded. A response without one is
   * judged by the first character of its trimmed, lowercased VALUE. Repeating an explicit hot key
   * gives a fault whose first flag is true, while clashes with ident characters and empty idents
   * give faults with that flag false.
   */
  private static void validateHotKeys(ContentNode node, Collection<NodeFault> faults) {
    Validator.notNull("node", node);
    Validator.notNull("faults", faults);
    ContentNode[] items = (ContentNode[])node.getAttribute(AttributeKey.ITEMS);
    String itemName = node.getName();
    // The check runs only with at least two children and a multiple-choice first child; once it
    // runs, the children after the first are scanned whatever their type.
    if (items == null || items.length < 2 || !items[0].getType().equals(NodeType.MULTIPLE_CHOICE_ITEM)) {
      return;
    }
    itemName = (itemName == null) ? "" : itemName;
    int limit = items.length;
    Collection<Character> hotkeys = new ArrayList<Character>(limit);
    Collection<Character> idents = new ArrayList<Character>(limit);
    for (int i = 0; i < limit; ++i) {
      ContentNode[] responses = (ContentNode[])items[i].getAttribute(AttributeKey.RESPONSES);
      if (responses != null) {
        int responseLimit = responses.length;
        for (int j = 0; j < responseLimit; ++j) {
          Character hotkey = (Character)responses[j].getAttribute(AttributeKey.HOT_KEY);
          String ident = (String)responses[j].getAttribute(AttributeKey.VALUE);
          if (hotkey != null) {
            // Lowercasing makes 'A' and 'a' the same key, e.g. hot keys 'A' then 'a' give one
            // duplicate fault.
            hotkey = hotkey.toString().toLowerCase().charAt(0);
            if (hotkeys.contains(hotkey)) {
              faults.add(new NodeFault(true, true, "The hotkey value '" + hotkey + "' has already been used in item '" + itemName + "'. Hotkey values may be used only once per item."));
            } else if (idents.contains(hotkey)) {
              faults.add(new NodeFault(false, true, "The hotkey value '" + hotkey + "' has already been used as ident value a different response in item '" + itemName + "'. If that ident value is used as a hotkey, an exception will be generated."));
            }
            hotkeys.add(hotkey);
          } else {
            // A null VALUE becomes the empty string and takes the empty-ident branch below.
            ident = (ident == null) ? "" : ident.trim().toLowerCase();
            if (ident.length() == 0) {
              faults.add(new NodeFault(false, true, "If default hotkeys have been enabled for the section or assessment containing item '" + itemName +
                "', then ident value '" + ident +
                "' will cause an exception because this value must begin with a letter or digit character."));
            } else {
              // Example: idents "Apple" and "avocado" both reduce to 'a', so the second response
              // gets this warning.
              if (idents.contains(new Character(ident.charAt(0)))) {
                faults.add(new NodeFault(false, true, "If default hotkeys have been enabled for the section or assessment containing item '" + itemName +
                  "', then ident value '" + responses[j].getAttribute(AttributeKey.VALUE) +
                  "' may cause an exception because this value has already been used in this item."));
              }
              if (hotkeys.contains(new Character(ident.charAt(0)))) {
                faults.add(new NodeFault(false, true, "If default hotkeys have been enabled for the section or assessment containing item '" + itemName +
                  "', then ident value '" + ident +
                  "' may cause an exception because '" + ident.charAt(0) +
                  "' has already been defined as a hotkey for this item."));
              }
            }
            // Only non-empty idents contribute a character; an empty one was already reported
            // above.
            if (ident.length() > 0) {
              idents.add(ident.charAt(0));
            }
          }
        }
      }
    }
  }

  /**
   * Only a SPLIT_COMPOSITE_LAYOUT demands page references; any other layout type, or no layout,
   * passes here.
   */
  private static void validateItemLayout(ContentNode node, Collection<NodeFault> faults) {
    Validator.notNull("node", node);
    Validator.notNull("faults", faults);
    ContentNode layout = (ContentNode)node.getAttribute(AttributeKey.ITEM_REFERENCE_LAYOUT);
    if (layout == null || !layout.getType().equals(NodeType.SPLIT_COMPOSITE_LAYOUT)) {
      return;
    }
    ContentNode[] refs = (ContentNode[])node.getAttribute(AttributeKey.ITEM_REFERENCES);
    if (refs == null || refs.length == 0) {
      faults.add(new NodeFault(true, "A split presentation layout must contain at least one page reference."));
    }
  }

  /**
   * The converse of validateItemLayout: references present with no ITEM_REFERENCE_LAYOUT at all is
   * a fault, while an empty or missing references array passes.
   */
  private static void validateItemReferences(ContentNode node, Collection<NodeFault> faults) {
    Validator.notNull("node", node);
    Validator.notNull("faults", faults);
    ContentNode[] refs = (ContentNode[])node.getAttribute(AttributeKey.ITEM_REFERENCES);
    if (refs == null || refs.length <= 0 || node.getAttribute(AttributeKey.ITEM_REFERENCE_LAYOUT) != null) {
      return;
    }
    faults.add(new NodeFault(true, "A page reference layout must be specified for any page that contains page references."));
  }

  /**
   * Resolves the response an operator names, from RESPONSE_NAME or else from the name of its
   * RESPONSE node, and checks it exists in the item's response map. It then recurses into child
   * OPERATORS, so nested operator trees are checked at every depth.
   */
  private static void validateOperator(ContentNode operator, List<NodeFault> faults, Map<String, ContentNode> responses) {
    Validator.notNull("operator", operator);
    Validator.notNull("faults", faults);

    String responseName = (String)operator.getAttribute(AttributeKey.RESPONSE_NAME);
    if (responseName == null) {
      ContentNode response = (ContentNode)operator.getAttribute(AttributeKey.RESPONSE);
      if (response != null) {
        responseName = response.getName();
      }
    }
    if (responseName != null) {
      // CASE_SENSITIVE is unboxed directly, so each operator that names a response must carry that
      // Boolean attribute.
      boolean caseSensitive = ((Boolean)operator.getAttribute(AttributeKey.CASE_SENSITIVE)).booleanValue();
      if (!containsKey(responses, responseName, caseSensitive)) {
        faults.add(new NodeFault(true, "A " + operator.getType().getLabel() +
          " references response identifier '" + responseName +
          "', which does not exist on the current item."));
      } else {
        // The same case rule picks the response node whose option values the operator's value is
        // then checked against.
        validateOperatorValue(operator, faults, get(responses, responseName, caseSensitive));
      }
    }
    ContentNode[] operators = (ContentNode[])operator.getLocalAttribute(AttributeKey.OPERATORS);
    if (operators != null && operators.length > 0) {
      for (ContentNode childOperator : operators) {
        validateOperator(childOperator, faults, responses);
      }
    }
  }

  /**
   * Only multiple-choice responses have option values to check; other response types, and
   * operators without a VALUE, pass.
   */
  private static void validateOperatorValue(ContentNode operator, Collection<NodeFault> faults, ContentNode response) {
    Validator.notNull("operator", operator);
    Validator.notNull("faults", faults);
    if (response.getType() == NodeType.MULTIPLE_CHOICE_ITEM) {
      String operatorValue = (String)operator.getAttribute(AttributeKey.VALUE);
      if (operatorValue != null && !isValidResponseValue(response, operatorValue)) {
        faults.add(new NodeFault(true, "The response option value of '" + operatorValue + "' does not exist on the multiple choice response."));
      }
    }
  }

  /**
   * Walks each response condition of the rule set and hands its top-level operators to
   * validateOperator, which handles any nesting.
   */
  private static void validateResponseRuleSet(ContentNode ruleSet, List<NodeFault> faults, Map<String, ContentNode> responses) {
    Validator.notNull("ruleSet", ruleSet);
    Validator.notNull("faults", faults);
    ContentNode[] conditions = (ContentNode[])ruleSet.getAttribute(AttributeKey.RESPONSE_CONDITIONS);
    for (ContentNode condition : conditions) {
      ContentNode[] operators = (ContentNode[])condition.getAttribute(AttributeKey.OPERATORS);
      if (operators != null && operators.length > 0) {
        for (ContentNode operator : operators) {
          validateOperator(operator, faults, responses);
        }
      }
    }
  }

  private static void validateResponseRuleSets(ContentNode node, List<NodeFault> faults, Map<String, ContentNode> responses) {
    Validator.notNull("node", node);
    Validator.notNull("faults", faults);
    ContentNode responseRuleSet = (ContentNode)node.getAttribute(AttributeKey.RESPONSE_RULE_SET);
    if (responseRuleSet != null) {
      validateResponseRuleSet(responseRuleSet, faults, responses);
    }
  }

  /**
   * Builds the name-to-response map while validating: a repeated name is faulted and the later
   * response replaces the earlier one in the map. Faults from every child's own NodeType are
   * merged in, and the map is returned read-only.
   */
  private static Map<String, ContentNode> validateResponses(ContentNode node, Collection<NodeFault> faults, ContentDictionary dictionary) {
    Validator.notNull("node", node);
    Validator.notNull("faults", faults);
    Validator.notNull("dictionary", dictionary);
    Map<String, ContentNode> result = new HashMap<String, ContentNode>();
    ContentNode[] items = (ContentNode[])node.getAttribute(AttributeKey.ITEMS);
    if (items != null) {
      for (ContentNode item : items) {
        if (result.containsKey(item.getName())) {
          faults.add(new NodeFault(true, "Response identifier '" + item.getName() + "' is defined more than once on the item named '" + node.getName() + '\''));
        }
        result.put(item.getName(), item);
        faults.addAll(Arrays.asList(item.getType().acceptContent(item, dictionary)));
      }
    }
    return Collections.unmodifiableMap(result);
  }

  private static void validateTitle(ContentNode node, Collection<NodeFault> faults) {
    Validator.notNull("node", node);
    Validator.notNull("faults", faults);
    // Boolean.TRUE.equals tolerates a missing or non-Boolean DISPLAY_TITLE, which simply skips the
    // check.
    if (Boolean.TRUE.equals(node.getAttribute(AttributeKey.DISPLAY_TITLE))) {
      if (isBlankString((String)node.getAttribute(AttributeKey.TITLE))) {
        faults.add(new NodeFault(true, "Items with display_title=\"true\" require non-blank title."));
      }
    }
  }

  /**
   * The case-insensitive lookup is a linear scan of the keys, e.g. key "Q1" is found for "q1".
   */
  private static boolean containsKey(Map<String, ContentNode> map, String keyToFind, boolean caseSensitive) {
    if (caseSensitive) {
      return map.containsKey(keyToFind);
    }
    for (String key : map.keySet()) {
      if (key.equalsIgnoreCase(keyToFind)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Case-insensitively, the first key matched in HashMap iteration order wins, so when two
   * response names differ only by case, which node is returned is not fixed by insertion order.
   */
  private static ContentNode get(Map<String, ContentNode> map, String keyToFind, boolean caseSensitive) {
    if (caseSensitive) {
      return map.get(keyToFind);
    }
    for (String key : map.keySet()) {
      if (key.equalsIgnoreCase(keyToFind)) {
        return map.get(key);
      }
    }
    return null;
  }
}
