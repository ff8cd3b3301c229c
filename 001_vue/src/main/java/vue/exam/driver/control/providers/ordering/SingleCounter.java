/*
 * Gives every node a weight of 1, so totals equal node counts.
 */
package vue.exam.driver.control.providers.ordering;

import vue.exam.core.content.ContentNode;

final class SingleCounter
        implements NodeWeight {
    @Override
    public int weigh(ContentNode node) {
        return 1;
    }
}
