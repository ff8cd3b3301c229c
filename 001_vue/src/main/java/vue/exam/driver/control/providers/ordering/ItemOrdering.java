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
    ItemOrdering(Collection<Candidate> paramCollection, ExamStore paramExamStore, MetadataStore paramMetadataStore) {
        Validator.notNull(lookupStrings[2], paramCollection);
        Validator.notNull(lookupStrings[1], paramExamStore);
        Validator.notNull(lookupStrings[0], paramMetadataStore);
        this.entries = new ArrayList(paramCollection.size());
        Iterator localIterator = paramCollection.iterator();
        boolean bool = BaseOrdering.strictMode;
        while (localIterator.hasNext()) {
            Candidate localCandidate = (Candidate) localIterator.next();
            ContentNode localContentNode1 = localCandidate.getNode();
            ContentNode localContentNode2 = localContentNode1;
            if (localContentNode1.getType() == NodeType.REFERENCE) {
                try {
                    localContentNode2 = paramExamStore.readReferencedContent(localContentNode1, false, false);
                } catch (ExamStoreException localExamStoreException) {
                    throw new RuntimeException(localExamStoreException);
                }
            }
            if (NodeType.ITEM.equals(localContentNode2.getType())) {
                CandidateInfo localCandidateInfo = new CandidateInfo(localContentNode2.getContentKey(), paramMetadataStore);
                OrderingItem localOrderingItem = new OrderingItem(localCandidate, localCandidateInfo, paramExamStore);
                this.entries.add(localOrderingItem);
            }
            if (bool) {
                return;
            }
        }
    }

    // Throws unless the node belongs to one of the entries.
    @Override
    public void requireNode(ContentNode paramContentNode) {
        boolean bool = BaseOrdering.strictMode;
        for (OrderedItem localOrderedItem : this.entries) {
            if (localOrderedItem.getCandidate().getNode().equals(paramContentNode)) {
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
