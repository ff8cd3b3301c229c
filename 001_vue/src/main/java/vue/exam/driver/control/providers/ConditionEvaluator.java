package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import java.math.BigDecimal;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.BooleanOperation;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.WhiteSpace;
import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.control.providers.evaluation.EvaluationProvider;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controllers.validator.RelationalOperator;

/**
 * Evaluates the conditions of the content: the preconditions of sections and items, the
 * conditions of print entries and the passing conditions of grades.  A condition is a logical
 * operator over variable comparisons (a variable of the evaluators of a section or the
 * assessment against a value), item state comparisons (whether an item was answered, correct
 * ...) and response comparisons (a response of an item against a value).
 *
 */
public class ConditionEvaluator {
  /** The outcome of a condition. */
  public enum ConditionResult {
    /** The condition is met, or there is none. */
    TRUE,
    /** The condition is not met. */
    FALSE
  }

  /** The states of an item that an item state operator tests. */
  public enum ItemState {
    /** The item was presented. */
    PRESENTED,
    /** The item was answered. */
    ANSWERED,
    /** The item was not answered. */
    UNANSWERED,
    /** The item was skipped. */
    SKIPPED,
    /** The item was answered correctly. */
    CORRECT,
    /** The item was answered, not correctly. */
    INCORRECT;

    /**
     * Returns <code>true</code> if the item of the entry is in this state.
     *
     * @param entry the journal entry of the item, or null if it was never presented
     * @return <code>true</code> if the item is in this state
     */
    public boolean isIn(final ItemJournalEntry entry) {
      if (entry == null) {
        return this == UNANSWERED;
      }
      switch (this) {
        case PRESENTED:
          return entry.isPresented();
        case ANSWERED:
          return entry.isAnswered();
        case UNANSWERED:
          return !entry.isAnswered();
        case SKIPPED:
          return entry.isSkipped();
        case CORRECT:
          return entry.isAnswered() && entry.isCorrect();
        default:
          return entry.isAnswered() && !entry.isCorrect();
      }
    }
  }

  private final Assessment assessment;
  private final Sequencer sequencer;
  private ContentNode node;

  /**
   * Creates an evaluator.
   *
   * @param assessment the provider tree whose evaluators give the variables, not null
   * @param sequencer the sequencer whose journal gives the items, not null
   */
  public ConditionEvaluator(final Assessment assessment, final Sequencer sequencer) {
    Validator.notNull("assessment", assessment);
    Validator.notNull("sequencer", sequencer);
    this.assessment = assessment;
    this.sequencer = sequencer;
  }

  /**
   * Sets the node whose conditions are evaluated: a condition itself, or a node whose
   * precondition and whose children's preconditions are evaluated.
   *
   * @param node the node, not null
   */
  public void configure(final ContentNode node) {
    Validator.notNull("node", node);
    this.node = node;
  }

  /**
   * Evaluates the condition of the configured node (for a null key or the node's own key) or
   * the precondition of its child with the given key.
   *
   * @param key the content key, or null
   * @return {@link ConditionResult#TRUE} if the condition is met or there is none
   * @throws IllegalStateException if the evaluator is not configured
   */
  public ConditionResult evaluate(final ContentKey key) {
    if (node == null) {
      throw new IllegalStateException(getClass().getName());
    }
    ContentNode target = node;
    if (key != null && !key.equals(node.getContentKey())) {
      target = null;
      for (final ContentNode child : node.getChildren()) {
        if (key.equals(child.getContentKey())) {
          target = child;
          break;
        }
      }
    }
    if (target == null) {
      return ConditionResult.TRUE;
    }
    final ContentNode condition =
        isCondition(target) ? target : (ContentNode) target.getAttribute(AttributeKey.PRECONDITION);
    if (condition == null) {
      return ConditionResult.TRUE;
    }
    return isMet(condition) ? ConditionResult.TRUE : ConditionResult.FALSE;
  }

  private static boolean isCondition(final ContentNode candidate) {
    final NodeType type = candidate.getType();
    return NodeType.LOGICAL_OPERATOR.equals(type)
        || NodeType.VARIABLE_COMPARISON_OPERATOR.equals(type)
        || NodeType.ITEM_STATE_OPERATOR.equals(type)
        || NodeType.RESPONSE_COMPARISON_OPERATOR.equals(type);
  }

  private boolean isMet(final ContentNode condition) {
    final NodeType type = condition.getType();
    if (NodeType.LOGICAL_OPERATOR.equals(type)) {
      final ContentNode[] operators = (ContentNode[]) condition.getAttribute(AttributeKey.OPERATORS);
      if (operators == null) {
        return true;
      }
      final BooleanOperation operation =
          (BooleanOperation) condition.getAttribute(AttributeKey.BOOLEAN_OPERATION);
      if (BooleanOperation.OR.equals(operation)) {
        for (final ContentNode operator : operators) {
          if (isMet(operator)) {
            return true;
          }
        }
        return false;
      }
      final boolean negate = BooleanOperation.NOT.equals(operation);
      for (final ContentNode operator : operators) {
        if (isMet(operator) == negate) {
          return false;
        }
      }
      return true;
    }
    final String reference = (String) condition.getAttribute(AttributeKey.LINKED_REFERENCE_ID);
    final RelationalOperator relation = RelationalOperator.valueOf(
        ((String) condition.getAttribute(AttributeKey.RELATIONAL_OPERATOR)).toUpperCase());
    final String value = String.valueOf((Object) condition.getAttribute(AttributeKey.VALUE));
    if (NodeType.VARIABLE_COMPARISON_OPERATOR.equals(type)) {
      final Variable variable =
          findVariable(reference, (String) condition.getAttribute(AttributeKey.VARIABLE_NAME));
      return variable != null && compare(relation, compareValues(variable.valueAsString(), value));
    }
    final ItemJournalEntry entry = findEntry(reference);
    if (NodeType.ITEM_STATE_OPERATOR.equals(type)) {
      return compare(relation, ItemState.valueOf(value.toUpperCase()).isIn(entry) ? 0 : 1);
    }
    if (entry == null) {
      return false;
    }
    final WhiteSpace whiteSpace =
        WhiteSpace.selectorFromString((String) condition.getAttribute(AttributeKey.WHITESPACE));
    final boolean caseSensitive = Boolean.TRUE.equals(condition.getAttribute(AttributeKey.CASE_SENSITIVE));
    for (final ResponseModel model : entry.getResponseModels()) {
      String response = whiteSpace.applyStrategy(model.getResponse());
      if (response == null) {
        continue;
      }
      String key = value;
      if (!caseSensitive) {
        response = response.toLowerCase();
        key = key.toLowerCase();
      }
      if (compare(relation, compareValues(response, key))) {
        return true;
      }
    }
    return false;
  }

  private Variable findVariable(final String reference, final String name) {
    final ProviderNode owner = findNode(assessment.getRoot(), reference);
    if (owner == null) {
      return null;
    }
    final EvaluationProvider provider = owner.getService(EvaluationProvider.class);
    return provider == null || !provider.hasVariable(name) ? null : provider.getVariable(name);
  }

  private static ProviderNode findNode(final ProviderNode at, final String name) {
    if (at == null || name == null || name.equals(at.getContentName())) {
      return at;
    }
    for (final ProviderNode child : at.getChildren()) {
      final ProviderNode found = findNode(child, name);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  private ItemJournalEntry findEntry(final String reference) {
    if (!sequencer.hasJournal()) {
      return null;
    }
    ItemJournalEntry found = null;
    for (final ItemJournalEntry entry : sequencer.getJournalSource().getItemEntries()) {
      if (entry.getReferenceId().equals(reference)) {
        found = entry;
      }
    }
    return found;
  }

  /**
   * Compares two values: as numbers when both are numbers, otherwise as strings.
   *
   * @param actual the actual value
   * @param wanted the value compared with
   * @return a negative number, zero or a positive number as <code>actual</code> is less than,
   *     equal to or greater than <code>wanted</code>
   */
  public static int compareValues(final String actual, final String wanted) {
    try {
      return new BigDecimal(actual.trim()).compareTo(new BigDecimal(wanted.trim()));
    } catch (final NumberFormatException notNumbers) {
      return actual.compareTo(wanted);
    }
  }

  /**
   * Returns <code>true</code> if a comparison result satisfies a relational operator.
   *
   * @param relation the relational operator
   * @param comparison the result of comparing the actual value with the wanted one
   * @return <code>true</code> if the relation holds
   */
  public static boolean compare(final RelationalOperator relation, final int comparison) {
    switch (relation) {
      case EQ:
        return comparison == 0;
      case NEQ:
        return comparison != 0;
      case LT:
        return comparison < 0;
      case LE:
        return comparison <= 0;
      case GT:
        return comparison > 0;
      default:
        return comparison >= 0;
    }
  }
}
