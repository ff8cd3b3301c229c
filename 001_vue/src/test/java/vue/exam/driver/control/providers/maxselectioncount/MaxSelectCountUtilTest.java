/*
 * Checks that NodeCount on a section counts its two item children when the section's selection
 * asks for a pre-selection number of 3, which is more items than the section holds.
 */
package vue.exam.driver.control.providers.maxselectioncount;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public class MaxSelectCountUtilTest {

  @Test
  public void aPreSelectionNumberAboveTheChildrenSumsTheCountsOfAllChildren() {
    final ContentNode section = new ContentNode(NodeType.SECTION, "S");
    final ContentNode selection = new ContentNode(NodeType.SELECTION, null);
    // The pre-selection number sits on a separate SELECTION node, which is set as the section's
    // SELECTION attribute.
    selection.setAttribute(AttributeKey.PRE_SELECTION_NUMBER, Integer.valueOf(3));
    section.setAttribute(AttributeKey.SELECTION, selection);
    section.addChild(new ContentNode(NodeType.ITEM, "I1"));
    section.addChild(new ContentNode(NodeType.ITEM, "I2"));
    assertEquals(2, new NodeCount(section).getCount());
  }
}
