/*
 * Weighs a node by the number of nodes in its RESPONSES array, throwing NullPointerException if
 * the attribute is absent.
 */
package vue.exam.driver.control.providers.ordering;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

final class ResponseArrayCounter
        implements NodeWeight {
    @Override
    public int weigh(ContentNode node) {
        return ((ContentNode[]) node.getAttribute(AttributeKey.RESPONSES)).length;
    }
}
