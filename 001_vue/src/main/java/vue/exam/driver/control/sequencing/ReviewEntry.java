package vue.exam.driver.control.sequencing;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ReviewType;
import vue.exam.driver.control.providers.ProviderNode;

/**
 * The journal entry that begins a timed or untimed review of a section.
 */
public class ReviewEntry extends SequenceEntry {

    private final ProviderNode scope;
    private ReviewRequest request;

    /**
     * @param scope the provider node of the section under review
     * @param provider the provider node that issued the review action
     * @param action {@link SequencerAction#BEGIN_TIMED_REVIEW} or {@link SequencerAction#BEGIN_UNTIMED_REVIEW}
     * @param session the persistence session the review began in
     */
    public ReviewEntry(final ProviderNode scope, final ProviderNode provider,
            final SequencerAction action, final Object session) {
        super(provider, action);
        this.scope = scope;
    }

    public ProviderNode getScope() {
        return scope;
    }

    /**
     * Returns the review request of the section's review point, read from the
     * review point's attributes the way the selection provider reads them: the
     * first point that is timed for a timed review, untimed for an untimed one.
     * @return the request of this review
     */
    public synchronized ReviewRequest getRequest() {
        if (request == null) {
            final ContentNode[] points = (ContentNode[]) getProvider().getNode()
                    .getAttribute(AttributeKey.REVIEW_POINTS);
            final boolean timed = getAction() == SequencerAction.BEGIN_TIMED_REVIEW;
            ContentNode point = points[0];
            for (final ContentNode candidate : points) {
                final Long duration = (Long) candidate.getAttribute(AttributeKey.DURATION);
                if ((duration.longValue() > 0) == timed) {
                    point = candidate;
                    break;
                }
            }
            request = new ReviewRequest(scope,
                    (ReviewType) point.getAttribute(AttributeKey.REVIEW_TYPE),
                    (String) point.getAttribute(AttributeKey.TITLE),
                    ((Boolean) point.getAttribute(AttributeKey.INPUT_DISABLED)).booleanValue(),
                    ((Long) point.getAttribute(AttributeKey.DURATION)).longValue());
        }
        return request;
    }
}
