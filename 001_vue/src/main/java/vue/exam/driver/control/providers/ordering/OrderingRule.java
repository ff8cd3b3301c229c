/*
 * Package-private contract for rules that verify a node belongs to them, report a size and list
 * OrderedItem entries.
 */
package vue.exam.driver.control.providers.ordering;

import java.util.List;

import vue.exam.core.content.ContentNode;

abstract interface OrderingRule {
    public abstract void requireNode(ContentNode node);

    public abstract int getSize();

    public abstract List<OrderedItem> getEntries();
}
