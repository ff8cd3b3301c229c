/*
 * Groups the candidates whose metadata matches an area node's content-area value and tracks a
 * score for that area. applyResponse checks that the answered node is one of the entries and
 * counts it without removing anything. adjustScore turns that count into a score relative to the
 * area's CONTENT_AREA_PERCENTAGE. The score stays 0 until adjustScore is first called, and getters
 * expose the area key, the percentage and CONTENT_AREA_GDT_ITEM_COUNT.
 */
package vue.exam.driver.control.providers.ordering;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ExamStore;
import vue.exam.driver.control.providers.MetadataStore;
import vue.exam.driver.control.providers.eligibility.filter.Candidate;
import vue.exam.driver.control.sequencing.CandidateInfo;

final class ScoredOrdering extends AbstractOrdering {
    ScoredOrdering(ContentNode areaNode, List<Candidate> candidates, MetadataStore metadataStore, String metadataKey, ExamStore examStore) {
        this.entries = new ArrayList();
        this.matchedCount = 0;
        this.score = 0.0D;
        this.contentAreaItemCount = 0;
        boolean bool = BaseOrdering.strictMode;
        if (areaNode == null) {
            throw new IllegalArgumentException(lookupStrings[4]);
        }
        if (candidates == null) {
            throw new IllegalArgumentException(lookupStrings[1]);
        }
        if (metadataStore == null) {
            throw new IllegalArgumentException(lookupStrings[3]);
        }
        if (candidates.isEmpty()) {
            throw new IllegalArgumentException(lookupStrings[2]);
        }
        // The percentage and item count are unboxed, so if either attribute is missing a
        // NullPointerException is thrown.
        this.contentArea = ((String) areaNode.getAttribute(AttributeKey.CONTENT_AREA_KEY));
        this.contentAreaPercentage = ((Double) areaNode.getAttribute(AttributeKey.CONTENT_AREA_PERCENTAGE)).doubleValue();
        this.contentAreaItemCount = ((Integer) areaNode.getAttribute(AttributeKey.CONTENT_AREA_GDT_ITEM_COUNT));
        Iterator iterator = candidates.iterator();
        boolean bool2;
        do {
            if (!iterator.hasNext()) {
                // After all candidates are checked, bool2 means no entry matched, which makes the
                // constructor throw with the area name appended.
                bool2 = this.entries.isEmpty();
                break;
            }
            Candidate candidate = (Candidate) iterator.next();
            bool2 = matchesValue(this.contentArea, candidate, metadataKey, metadataStore);
            if (bool) {
                break;
            }
            if (bool2) {
                CandidateInfo info = new CandidateInfo(candidate.getNode().getContentKey(), metadataStore);
                OrderingItem item = new OrderingItem(candidate, info, examStore);
                this.entries.add(item);
            }
        } while (!bool);

        if (bool2) {
            throw new IllegalStateException(lookupStrings[5] + this.contentArea);
        }
    }


    @Override
    void applyResponse(Response response) {
        boolean bool1 = BaseOrdering.strictMode;
        boolean bool2 = false;
        int i = 0;
        // Stops at the first equal node; entries stay in place, so a later response can count the
        // same node again.
        for (int j = this.entries.size(); i < j; i++) {
            if (bool1 ||
                    (bool2)) {
                break;
            }
            bool2 = this.entries.get(i).getCandidate().getNode().equals(response.getNode());
            if (bool1) {
                return;
            }
        }
        if (!bool2) {
            throw new IllegalStateException(lookupStrings[0]);
        }
        // Only reached after a match, so matchedCount counts accepted responses, not distinct
        // entries.
        this.matchedCount += 1;
    }

    @Override
    List<OrderedItem> getEntries() {
        return new ArrayList(this.entries);
    }

    @Override
    int getCount() {
        return this.matchedCount;
    }

    public Double getScore() {
        return Double.valueOf(this.score);
    }

    int getItemCount() {
        return this.contentAreaItemCount;
    }

    public String getContentArea() {
        return this.contentArea;
    }

    double getContentAreaPercentage() {
        return this.contentAreaPercentage;
    }

    @Override
    public String toString() {
        return this.contentArea;
    }

    /**
     * Outside strict mode, round 0 sets the score to the raw percentage. Otherwise the cast gives
     * a real division: percentage 0.25, matchedCount 3 and round 10 give 0.25 - 0.3 = -0.05,
     * whereas integer division would leave 0.25. A positive score means matchedCount/round is
     * still below the percentage.
     */
    public void adjustScore(int round) {
        if (round == 0) {
            this.score = this.contentAreaPercentage;
            if (!BaseOrdering.strictMode) {
                return;
            }
        }
        this.score = (this.contentAreaPercentage - (double) this.matchedCount / round);
    }

    private final List<OrderedItem> entries;
    private final String contentArea;
    private final double contentAreaPercentage;
    private int contentAreaItemCount;
    /**
     * Incremented once per accepted response and used as the numerator in adjustScore.
     */
    private int matchedCount;
    /**
     * Last value computed by adjustScore, and 0.0 before the first call.
     */
    private double score;
    private static final String[] lookupStrings;
    static {
        String[] strings = new String[6];
        strings[0] = "";
        strings[1] = "";
        strings[2] = "";
        strings[3] = "";
        strings[4] = "";
        strings[5] = "";
        lookupStrings = strings;
    }
}
