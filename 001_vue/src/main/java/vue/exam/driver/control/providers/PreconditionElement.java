/*
 * Lets one sequence element take part only while its condition holds. Each call asks the evaluator
 * about the stored content key. When the answer is anything other than TRUE, actions come back
 * UNDETERMINED and the value comes back null; otherwise the call passes through to the wrapped
 * element.
 */
package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import vue.exam.core.content.ContentKey;
import vue.exam.driver.control.sequencing.ActionRecord;
import vue.exam.driver.control.sequencing.ItemId;
import vue.exam.driver.control.sequencing.SequencerAction;

/**
 * An element of a section's sequence given only when its precondition is met; otherwise it
 * leads to no action.
 *
 */
final class PreconditionElement implements SectionState {
  private final ConditionEvaluator evaluator;
  private final ProviderNode providerNode;
  private final ContentKey key;
  private final SectionState element;

  PreconditionElement(
      final ConditionEvaluator evaluator,
      final ProviderNode providerNode,
      final ContentKey key,
      final SectionState element) {
    Validator.notNull("evaluator", evaluator);
    Validator.notNull("element", element);
    this.evaluator = evaluator;
    this.providerNode = providerNode;
    this.key = key;
    this.element = element;
  }

  /**
   * The condition is evaluated afresh on every call with no caching, so the element can start or
   * stop taking part as the evaluator's answer changes.
   */
  private boolean isMet() {
    return evaluator.evaluate(key) == ConditionEvaluator.ConditionResult.TRUE;
  }

  @Override
  public ProviderNode getProviderNode() {
    return providerNode;
  }

  @Override
  public ActionRecord getFirstAction() {
    // An unmet condition gives UNDETERMINED rather than END_SEQUENCE, so the wrapped element is
    // never reported as ended while its condition is unmet.
    return isMet() ? element.getFirstAction() : new ActionRecord(providerNode, SequencerAction.UNDETERMINED);
  }

  @Override
  public ActionRecord getCurrentAction() {
    return isMet() ? element.getCurrentAction() : new ActionRecord(providerNode, SequencerAction.UNDETERMINED);
  }

  @Override
  public ItemId getCurrentValue() {
    return isMet() ? element.getCurrentValue() : null;
  }
}
