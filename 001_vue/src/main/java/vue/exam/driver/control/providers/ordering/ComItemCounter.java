/*
 * Weighs a node by its COM_ITEM_COUNT attribute; unboxing throws NullPointerException when that
 * attribute is absent.
 */
package vue.exam.driver.control.providers.ordering;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

final class ComItemCounter
        implements NodeWeight {
    @Override
    public int weigh(ContentNode node) {
        return (Integer) node.getAttribute(AttributeKey.COM_ITEM_COUNT);
    }
}
