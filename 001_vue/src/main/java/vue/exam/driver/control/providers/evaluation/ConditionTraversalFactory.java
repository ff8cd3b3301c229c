/*
 * Filters journal entries for an engine. isExcluded drops an entry unless it meets every top-level
 * condition, and meets walks each condition tree recursively. The and, or and not nodes recurse
 * over their parts, taken from the filter attribute or else the node's children. Leaf nodes test
 * the scored flag, an item state or a metadata field, and any other node type throws.
 */
package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import java.util.Map;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.ConditionEvaluator;
import vue.exam.driver.control.providers.MetadataStore;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.ui.controllers.validator.RelationalOperator;

/**
 * Leaves out the journal entries that do not meet the objects conditions of an engine: an
 * entry is evaluated only if it meets every condition.  A condition tests whether the item is
 * scored, its state (answered, correct ...) or a metadata field of the item; the and, or and
 * not objects nodes combine conditions.
 *
 */
final class ConditionTraversalFactory implements TraversalFactory {
  private final ContentNode[] conditions;

  /**
   * Constructor.
   *
   * @param conditions the objects conditions, not null
   */
  ConditionTraversalFactory(final ContentNode[] conditions) {
    Validator.notNull("conditions", conditions);
    // The clone keeps later writes to the caller's array from changing this filter.
    this.conditions = conditions.clone();
  }

  @Override
  public boolean isExcluded(final ItemJournalEntry entry) {
    // An empty condition array excludes nothing.
    for (final ContentNode condition : conditions) {
      if (!meets(condition, entry)) {
        return true;
      }
    }
    return false;
  }

  private static boolean meets(final ContentNode condition, final ItemJournalEntry entry) {
    final NodeType type = condition.getType();
    // With no parts this loop never runs, so an empty and node is met, an empty or node is not,
    // and an empty not node is met.
    if (NodeType.AND_OBJECTS.equals(type) || NodeType.OBJECTS_CONDITION.equals(type)) {
      final ContentNode[] parts = subconditions(condition);
      for (final ContentNode part : parts) {
        if (!meets(part, entry)) {
          return false;
        }
      }
      return true;
    }
    if (NodeType.OR_OBJECTS.equals(type)) {
      for (final ContentNode part : subconditions(condition)) {
        if (meets(part, entry)) {
          return true;
        }
      }
      return false;
    }
    // A not node is met only when none of its parts is met.
    if (NodeType.NOT_OBJECTS.equals(type)) {
      for (final ContentNode part : subconditions(condition)) {
        if (meets(part, entry)) {
          return false;
        }
      }
      return true;
    }
    if (NodeType.OUTCOMES_SCORED.equals(type)) {
      final Object scored = condition.getAttribute(AttributeKey.SCORED);
      // A missing scored attribute counts as false, so that condition keeps only unscored entries.
      return Boolean.TRUE.equals(scored) == entry.isScored();
    }
    if (NodeType.OUTCOMES_ITEMSTATE.equals(type)) {
      final ConditionEvaluator.ItemState state = ConditionEvaluator.ItemState.valueOf(
          ((String) condition.getAttribute(AttributeKey.ITEM_STATE)).toUpperCase());
      // The state test is reduced to a number, 0 when the entry is in the state and 1 otherwise,
      // and the operator is applied to it.
      return ConditionEvaluator.compare(
          RelationalOperator.valueOf(((String) condition.getAttribute(AttributeKey.OPERATOR)).toUpperCase()),
          state.isIn(entry) ? 0 : 1);
    }
    if (NodeType.OUTCOMES_METADATA.equals(type)) {
      final MetadataStore store = entry.getProviderNode().getService(MetadataStore.class);
      // A missing store, metadata map or field all yield null, which is passed on as 1.
      final Map<String, Object> metadata =
          store == null ? null : store.getMetadata(entry.getItemRef());
      final Object value =
          metadata == null ? null : metadata.get((String) condition.getAttribute(AttributeKey.METADATA_KEY));
      final String wanted = (String) condition.getAttribute(AttributeKey.METADATA_VALUE);
      return ConditionEvaluator.compare(
          RelationalOperator.valueOf(((String) condition.getAttribute(AttributeKey.OPERATOR)).toUpperCase()),
          value == null ? 1 : ConditionEvaluator.compareValues(String.valueOf(value), wanted));
    }
    // The exception message is the unknown node type.
    throw new IllegalArgumentException(String.valueOf(type));
  }

  private static ContentNode[] subconditions(final ContentNode condition) {
    // The filter attribute wins, and the node's children are used only when it is absent.
    ContentNode[] parts = (ContentNode[]) condition.getAttribute(AttributeKey.FILTER_CONDITIONS);
    if (parts == null) {
      parts = condition.getChildren().toArray(new ContentNode[0]);
    }
    return parts;
  }
}
