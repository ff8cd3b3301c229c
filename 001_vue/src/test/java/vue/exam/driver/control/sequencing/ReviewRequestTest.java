/*
 * Checks that the review requests of one section compare equal and hash alike whatever their
 * labels or timing. Two ReviewEntry objects on the same section, one for an untimed and one for a
 * timed review, yield requests that are equal and collapse to one element in a HashSet.
 */
package vue.exam.driver.control.sequencing;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.ProviderNode;

/**
 * The review requests the review entries of a section read from its review points.
 */
public class ReviewRequestTest {

    /**
     * Builds a review point whose name and TITLE are the given title and whose DURATION is stored
     * as a Long: 0 for the untimed point and 60000 for the timed one.
     */
    private static ContentNode reviewPoint(final String title, final long duration) {
        final ContentNode point = new ContentNode(NodeType.SECTION, title);
        point.setAttribute(AttributeKey.TITLE, title);
        point.setAttribute(AttributeKey.DURATION, Long.valueOf(duration));
        return point;
    }

    @Test
    public void theRequestsOfOneSectionAreOneKeyWhateverTheirLabels() {
        final ContentNode part = new ContentNode(NodeType.SECTION, "part");
        part.setAttribute(AttributeKey.REVIEW_POINTS,
                new ContentNode[] {reviewPoint("Review", 0L), reviewPoint("Timed review", 60000L)});
        final ProviderNode section = new ProviderNode(null, part);
        final ReviewRequest untimed =
                new ReviewEntry(section, section, SequencerAction.BEGIN_UNTIMED_REVIEW, null).getRequest();
        final ReviewRequest timed =
                new ReviewEntry(section, section, SequencerAction.BEGIN_TIMED_REVIEW, null).getRequest();

        final Set<ReviewRequest> requests = new HashSet<ReviewRequest>();
        requests.add(untimed);
        requests.add(timed);

        assertEquals(untimed, timed);
        assertEquals(1, requests.size());
    }
}
