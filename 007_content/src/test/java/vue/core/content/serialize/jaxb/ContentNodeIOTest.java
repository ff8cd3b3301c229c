/*
 * Checks that ContentNodeIO.serialize and deserialize, given the drag and drop node type class,
 * round-trip a canvas. The canvas has a child node, a component array, and a border node nested in
 * the label. serialize is called with true both times, so the final string comparison checks that
 * writing is stable for a tree that has been read back.
 */
package vue.core.content.serialize.jaxb;

import static com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropAttributeKey.*;
import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

import com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropNodeType;

import vue.core.content.ContentNode;

public class ContentNodeIOTest {

    @Test
    public void treeMarshalledWithJaxbUnmarshalsToTheSameTree() {
        ContentNode border = new ContentNode(DragDropNodeType.FOUR_SIDE_BORDER, null);
        border.setAttribute(BORDER_COLOR, Color.BLUE);
        ContentNode label = new ContentNode(DragDropNodeType.LABEL, "label");
        label.setAttribute(BORDER, border);
        // The "<" in the text must be escaped when written and restored on read, so the value
        // comes back as "a < b".
        label.setAttribute(STYLED_TEXT, "a < b");
        ContentNode canvas = new ContentNode(DragDropNodeType.CANVAS, "canvas");
        canvas.setAttribute(COMPONENTS, new ContentNode[] {label});
        canvas.addChild(new ContentNode(DragDropNodeType.TOKEN, "child"));

        String xml = ContentNodeIO.serialize(canvas, true);
        ContentNode read = ContentNodeIO.deserialize(xml, DragDropNodeType.class);

        assertEquals(DragDropNodeType.CANVAS, read.getType());
        assertEquals("child", read.child(0).getName());
        ContentNode readLabel = read.<ContentNode[]>getAttribute(COMPONENTS)[0];
        assertEquals("label", readLabel.getName());
        assertEquals("a < b", readLabel.getAttribute(STYLED_TEXT));
        assertEquals(Color.BLUE, readLabel.<ContentNode>getAttribute(BORDER).getAttribute(BORDER_COLOR));
        // The tree written again gives the same text.
        assertEquals(xml, ContentNodeIO.serialize(read, true));
    }
}
