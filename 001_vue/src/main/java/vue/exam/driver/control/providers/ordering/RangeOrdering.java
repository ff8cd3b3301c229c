/*
 * Keeps the candidates whose metadata under the given key matches an area node's content-area
 * value, together with that area's minimum and maximum item bounds. Each applied Response moves
 * the matching entry out of the pending list into a removed set, so getEntries shrinks and
 * getCount grows by one per response. The bounds are only read here and exposed through getters.
 */
package vue.exam.driver.control.providers.ordering;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ExamStore;
import vue.exam.driver.control.providers.MetadataStore;
import vue.exam.driver.control.providers.eligibility.filter.Candidate;
import vue.exam.driver.control.sequencing.CandidateInfo;

final class RangeOrdering extends AbstractOrdering {
    RangeOrdering(ContentNode areaNode, List<Candidate> candidates, MetadataStore metadataStore, String metadataKey, ExamStore examStore) {
        this.entries = new ArrayList();
        this.removedEntries = new HashSet();
        boolean bool = BaseOrdering.strictMode;
        // Arguments are checked before any attribute is read, and an empty candidate list is
        // rejected as well as a null one.
        if (areaNode == null) {
            throw new IllegalArgumentException(lookupStrings[4]);
        }
        if (candidates == null) {
            throw new IllegalArgumentException(lookupStrings[1]);
        }
        if (metadataStore == null) {
            throw new IllegalArgumentException(lookupStrings[2]);
        }
        if (candidates.isEmpty()) {
            throw new IllegalArgumentException(lookupStrings[0]);
        }
        String contentArea = (String) areaNode.getAttribute(AttributeKey.CONTENT_AREA_KEY);
        // Both bounds are unboxed, so an area node lacking CONTENT_AREA_MIN or CONTENT_AREA_MAX
        // throws NullPointerException.
        this.minItems = ((Integer) areaNode.getAttribute(AttributeKey.CONTENT_AREA_MIN)).intValue();
        this.maxItems = ((Integer) areaNode.getAttribute(AttributeKey.CONTENT_AREA_MAX)).intValue();
        Iterator iterator = candidates.iterator();
        boolean bool2;
        do {
            if (!iterator.hasNext()) {
                // Once every candidate has been examined, bool2 becomes whether nothing matched;
                // e.g. area Math with candidate values math and Science gives one entry and no
                // exception.
                bool2 = this.entries.isEmpty();
                break;
            }
            Candidate candidate = (Candidate) iterator.next();
            bool2 = matchesValue(contentArea, candidate, metadataKey, metadataStore);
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
            throw new IllegalStateException(lookupStrings[3] + contentArea);
        }
    }


    @Override
    void applyResponse(Response response) {
        boolean bool2 = false;
        boolean bool = BaseOrdering.strictMode;
        int j = 0;
        // Removes the first entry whose candidate node equals the response's node. The bool2 check
        // at the top of the next pass stops the loop right after a removal, before the shortened
        // list is indexed again with the stale bound k.
        for (int k = this.entries.size(); j < k; j++) {
            if (bool) {
                break;
            }
            if (bool2) break;
            bool2 = this.entries.get(j).getCandidate().getNode().equals(response.getNode());
            if (bool2) {
                this.removedEntries.add(this.entries.remove(j));
            }
            if (bool)
            {
                break;
            }
        }
        // A response for a node that is not pending, including one already applied, is an error.
        if (!bool2) {
            throw new IllegalStateException(lookupStrings[5]);
        }
    }

    @Override
    List<OrderedItem> getEntries() {
        return new ArrayList(this.entries);
    }

    @Override
    int getCount() {
        // Counts the responses applied so far, since each one moved exactly one entry into
        // removedEntries.
        return this.removedEntries.size();
    }

    public int getMaxItems() {
        return this.maxItems;
    }

    public int getMinItems() {
        return this.minItems;
    }

    private final List<OrderedItem> entries;
    private final Collection<OrderedItem> removedEntries;
    private final int minItems;
    private final int maxItems;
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
