/*
 * A review point in a section's sequence. Both its first and current actions begin a review, timed
 * when the request's timeout is positive, and it never shows an item.
 */
package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import vue.exam.driver.control.sequencing.ActionRecord;
import vue.exam.driver.control.sequencing.ItemId;
import vue.exam.driver.control.sequencing.ReviewRequest;
import vue.exam.driver.control.sequencing.SequencerAction;

/**
 * A review point of a section's sequence: begins a review, timed when the review has a
 * duration.
 *
 */
final class ReviewSequenceProvider implements SectionState {
  private final ProviderNode providerNode;
  private final ReviewRequest request;

  ReviewSequenceProvider(final ProviderNode providerNode, final ReviewRequest request) {
    Validator.notNull("providerNode", providerNode);
    Validator.notNull("request", request);
    this.providerNode = providerNode;
    this.request = request;
  }

  @Override
  public ProviderNode getProviderNode() {
    return providerNode;
  }

  @Override
  public ActionRecord getFirstAction() {
    // A timeout of 0 or below gives an untimed review, and a timeout of 1 or more gives a timed
    // one.
    return new ActionRecord(providerNode, request.getTimeout() > 0
        ? SequencerAction.BEGIN_TIMED_REVIEW
        : SequencerAction.BEGIN_UNTIMED_REVIEW);
  }

  @Override
  public ActionRecord getCurrentAction() {
    // The point keeps no progress of its own, so its current action is always the one it starts
    // with.
    return getFirstAction();
  }

  @Override
  public ItemId getCurrentValue() {
    // A review shows no item, so this returns null as the interface allows.
    return null;
  }
}
