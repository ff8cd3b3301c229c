/*
 * Describes one review request: a ProviderNode scope, a ReviewType, an optional label, an allowed
 * flag and a non-negative timeout, all fixed at construction. Equality and hashing use the scope
 * alone, so requests for the same scope compare equal whatever their type, label or timeout.
 * getTimingMode maps the review type to a TimingMode through a static table that is filled once
 * when the class loads.
 */
package vue.exam.driver.control.sequencing;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;

import vue.exam.core.content.ReviewType;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.timing.TimingMode;

public final class ReviewRequest {
    private final ProviderNode scope;

    private final String label;
    private final ReviewType reviewType;

    private final boolean allowed;
    private final long timeout;

    private static final Map<ReviewType, TimingMode> timingModes;

    private static final String[] MESSAGES = {
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // Reverses the character mask applied to the stored message texts.
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Scope, review type and timeout are checked through Validator before any field is set. Label
     * is stored unchecked and may be null.
     */
    public ReviewRequest(final ProviderNode scope, final ReviewType reviewType, final String label, final boolean allowed, final long timeout) {
        Validator.notNull(MESSAGES[2], scope);
        Validator.notNull(MESSAGES[0], reviewType);
        Validator.notNegative(MESSAGES[1], timeout);
        this.scope = scope;
        this.reviewType = reviewType;
        this.label = label;
        this.allowed = allowed;
        this.timeout = timeout;
    }

    @Override
    public boolean equals(final Object obj) {
        // While SequencerAction.branchFlag is false, the identity case returns true at once.
        // Otherwise the result comes only from comparing scopes, first by identity and then by
        // equals.
        boolean equals = false;
        if (obj == this) {
            equals = true;
            if (!SequencerAction.branchFlag) {
                return equals;
            }
        }
        if (obj != null && obj.getClass() == this.getClass()) {
            equals = this.scope == ((ReviewRequest)obj).scope || (this.scope != null && this.scope.equals(((ReviewRequest)obj).scope));
        }
        return equals;
    }

    public long getTimeout() {
        return this.timeout;
    }

    public ProviderNode getScope() {
        return this.scope;
    }

    public String getLabel() {
        return this.label;
    }

    public ReviewType getReviewType() {
        return this.reviewType;
    }

    @Override
    public int hashCode() {
        // Folds the scope hash into the constant 37 * 17 = 629, so a scope hashing to 5 gives 634.
        // This stays consistent with equals, which also looks only at the scope.
        return 37 * 17 + this.scope.hashCode();
    }

    public boolean isAllowed() {
        return this.allowed;
    }

    /**
     * The flag {@link #isAllowed()} reads is the review point's input-disabled
     * attribute: when it is set, the responses can no longer change.
     * @return true when the responses are final during this review
     */
    public boolean areResponsesFinal() {
        return this.allowed;
    }

    public TimingMode getTimingMode() {
        // Only PRESCORE, POSTSCORE and COMMENT are mapped. For any other review type the lookup
        // yields null, and the method throws IllegalStateException with the type appended to the
        // message.
        final TimingMode timingMode = ReviewRequest.timingModes.get(this.reviewType);
        if (timingMode == null) {
            throw new IllegalStateException(MESSAGES[3] + this.reviewType);
        }
        return timingMode;
    }

    static {
        (timingModes = new HashMap<ReviewType, TimingMode>(10)).put(ReviewType.PRESCORE, TimingMode.PRE_SCORE_REVIEW_TIMING);
        // Together with the PRESCORE entry above, the table holds three mappings, and nothing
        // changes it after class initialisation.
        ReviewRequest.timingModes.put(ReviewType.POSTSCORE, TimingMode.POST_SCORE_REVIEW_TIMING);
        ReviewRequest.timingModes.put(ReviewType.COMMENT, TimingMode.COMMENT_REVIEW_TIMING);
    }
}
