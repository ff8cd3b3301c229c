/*
 * Declares a handler that is populated from a provider node, a content node and a candidate list,
 * accepts Response objects, and returns OrderedItem entries.
 */
package vue.exam.driver.control.providers.ordering;

import java.util.List;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.eligibility.filter.Candidate;

public abstract interface OrderingHandler {
    public abstract void populate(ProviderNode context, ContentNode node, List<Candidate> candidates);

    public abstract void applyResponse(Response response);

    public abstract List<OrderedItem> getEntries();
}
