/*
 * Tests that a filtered list item whose node sets no maximum number of responses takes a single
 * response and is not multiple-response, with null as the second constructor argument.
 */
package vue.exam.driver.control.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public class FilteredListItemTest {

    @Test
    public void aListWithoutMaximumResponsesTakesOneResponse() {
        final FilteredListItem item = new FilteredListItem(new ContentNode(NodeType.FILTERED_LIST_ITEM, "list"), null);

        assertEquals(1, item.getMaxResponses());
        assertFalse(item.isMultipleResponse());
    }
}
