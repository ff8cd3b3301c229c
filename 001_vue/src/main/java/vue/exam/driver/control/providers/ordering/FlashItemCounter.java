/*
 * Weighs a node by its FLASH_ITEM_COUNT attribute; unboxing throws NullPointerException when that
 * attribute is absent.
 */
package vue.exam.driver.control.providers.ordering;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;

final class FlashItemCounter
        implements NodeWeight {
    @Override
    public int weigh(ContentNode node) {
        return (Integer) node.getAttribute(AttributeKey.FLASH_ITEM_COUNT);
    }
}
