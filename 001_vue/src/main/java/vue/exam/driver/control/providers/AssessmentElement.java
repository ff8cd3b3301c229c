/*
 * Ends an assessment's sequence as a SectionState whose single action is to score the assessment's
 * provider node.
 */
package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import vue.exam.driver.control.sequencing.ActionRecord;
import vue.exam.driver.control.sequencing.ItemId;
import vue.exam.driver.control.sequencing.SequencerAction;

/**
 * The last element of an assessment's sequence: scores the assessment.
 *
 */
final class AssessmentElement implements SectionState {
  private final ProviderNode providerNode;

  AssessmentElement(final ProviderNode providerNode) {
    Validator.notNull("providerNode", providerNode);
    this.providerNode = providerNode;
  }

  @Override
  public ProviderNode getProviderNode() {
    return providerNode;
  }

  @Override
  public ActionRecord getFirstAction() {
    // A new record on each call; getCurrentAction gives the same scoring action, since this
    // element has no further step.
    return new ActionRecord(providerNode, SequencerAction.SCORE);
  }

  @Override
  public ActionRecord getCurrentAction() {
    return getFirstAction();
  }

  @Override
  public ItemId getCurrentValue() {
    // Scoring shows no item, so there is no item id.
    return null;
  }
}
