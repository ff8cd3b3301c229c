package vue.exam.driver.control.providers.ordering;

import java.util.List;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.eligibility.filter.Candidate;

public abstract interface OrderingHandler {
    public abstract void populate(ProviderNode paramProviderNode, ContentNode paramContentNode, List<Candidate> paramList);

    public abstract void applyResponse(Response paramResponse);

    public abstract List<OrderedItem> getEntries();
}
