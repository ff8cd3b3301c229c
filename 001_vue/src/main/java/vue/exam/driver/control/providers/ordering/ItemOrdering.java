/*
 * Turns candidates into OrderingItem entries, keeping only those whose content is an ITEM node
 * after REFERENCE nodes are resolved through the ExamStore. requireNode checks membership against
 * each candidate's original node, getEntries hands out a copy of the list, and getSize reports 1
 * whatever the entry count.
 */
package vue.exam.driver.control.providers.ordering;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ExamStore;
import vue.exam.core.content.ExamStoreException;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.MetadataStore;
import vue.exam.driver.control.providers.eligibility.filter.Candidate;
import vue.exam.driver.control.sequencing.CandidateInfo;

final class ItemOrdering
        implements OrderingRule {
    ItemOrdering(Collection<Candidate> candidates, ExamStore examStore, MetadataStore metadataStore) {
        Validator.notNull(lookupStrings[2], candidates);
        Validator.notNull(lookupStrings[1], examStore);
        Validator.notNull(lookupStrings[0], metadataStore);
        // Sized for the case where every candidate is an item; non-item content is skipped, so the
        // list can end up shorter.
        this.entries = new ArrayList(candidates.size());
        Iterator iterator = candidates.iterator();
        boolean bool = BaseOrdering.strictMode;
        while (iterator.hasNext()) {
            Candidate candidate = (Candidate) iterator.next();
            ContentNode node = candidate.getNode();
            ContentNode content = node;
            if (node.getType() == NodeType.REFERENCE) {
                try {
                    // The checked ExamStoreException is rethrown unchecked, so a failed reference
                    // lookup aborts the whole construction.
                    content = examStore.readReferencedContent(node, false, false);
                } catch (ExamStoreException e) {
                    throw new RuntimeException(e);
                }
            }
            if (NodeType.ITEM.equals(content.getType())) {
                // CandidateInfo takes the resolved content's key, while OrderingItem keeps the
                // original candidate, whose node may still be the REFERENCE node.
                CandidateInfo info = new CandidateInfo(content.getContentKey(), metadataStore);
                OrderingItem item = new OrderingItem(candidate, info, examStore);
                this.entries.add(item);
            }
            if (bool) {
                return;
            }
        }
    }

    // Throws unless the node belongs to one of the entries.
    @Override
    public void requireNode(ContentNode node) {
        boolean bool = BaseOrdering.strictMode;
        for (OrderedItem entry : this.entries) {
            // Compares with the candidate's original node, so a REFERENCE node passes but the
            // content it resolves to does not.
            if (entry.getCandidate().getNode().equals(node)) {
                return;
            }
            if (bool) {
                break;
            }
        }
        throw new IllegalArgumentException(lookupStrings[3]);
    }

    @Override
    public int getSize() {
        return 1;
    }

    @Override
    public List<OrderedItem> getEntries() {
        // A copy, so callers cannot add or remove entries here.
        return new ArrayList(this.entries);
    }

    private final List<OrderedItem> entries;
    private static final String[] lookupStrings;
    static {
        String[] strings = new String[4];
        strings[0] = "";
        strings[1] = "";
        strings[2] = "";
        strings[3] = "";
        lookupStrings = strings;
    }
}
