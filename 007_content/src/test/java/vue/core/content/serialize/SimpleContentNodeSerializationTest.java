/*
 * Round-trip tests for SimpleContentNodeSerialization, which needs no rule file. A tree is
 * serialized to text and the text is deserialized; then node types, names, attribute values and
 * children are compared. The first test mixes the value kinds of the drag and drop model, and the
 * second uses the array keys of ShelfNodeType.
 */
package vue.core.content.serialize;

import static com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropAttributeKey.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;

import org.junit.Test;

import com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropNodeType;

import vue.core.content.ContentNode;
import vue.core.content.type.VerticalAlignment;

public class SimpleContentNodeSerializationTest {

    @Test
    public void treeWrittenToXmlReadsBackWithItsTypesValuesAndChildren() {
        // Names are given to the nodes here so the test can check that node names survive the
        // round trip.
        ContentNode token = new ContentNode(DragDropNodeType.TOKEN, "t1");
        token.setAttribute(IDENT, "tok1");
        token.setAttribute(X, 10);
        // A Color, an enum constant and an Integer each take a different path, and each must come
        // back equal to the original value, not just as matching text.
        token.setAttribute(BACKGROUND_COLOR, new Color(255, 128, 0));
        token.setAttribute(VERTICAL_ALIGNMENT, VerticalAlignment.TOP);
        ContentNode canvas = new ContentNode(DragDropNodeType.CANVAS, "canvas");
        canvas.setAttribute(COMPONENTS, new ContentNode[] {token});
        canvas.setAttribute(SHIFTING_ENABLED, Boolean.TRUE);
        // The border is a child node, kept apart from the token held in COMPONENTS; the read
        // checks cover both.
        canvas.addChild(new ContentNode(DragDropNodeType.FOUR_SIDE_BORDER, "border"));

        SimpleContentNodeSerialization serialization = new SimpleContentNodeSerialization();
        ContentNode read = serialization.deserialize(serialization.serialize(canvas));

        assertEquals(DragDropNodeType.CANVAS, read.getType());
        assertEquals("canvas", read.getName());
        assertEquals(Boolean.TRUE, read.getAttribute(SHIFTING_ENABLED));
        assertEquals(DragDropNodeType.FOUR_SIDE_BORDER, read.child(0).getType());
        ContentNode readToken = read.<ContentNode[]>getAttribute(COMPONENTS)[0];
        assertEquals("t1", readToken.getName());
        assertEquals("tok1", readToken.getAttribute(IDENT));
        assertEquals(Integer.valueOf(10), readToken.getAttribute(X));
        assertEquals(new Color(255, 128, 0), readToken.getAttribute(BACKGROUND_COLOR));
        assertEquals(VerticalAlignment.TOP, readToken.getAttribute(VERTICAL_ALIGNMENT));
        // Y was never set, so the read token must hold no local value for it: the round trip adds
        // no attribute.
        assertNull(readToken.getLocalAttribute(Y));
    }

    @Test
    public void arrayValuesReadBackElementByElement() {
        ContentNode box = new ContentNode(ShelfNodeType.BOX, "box");
        // assertArrayEquals compares element by element, so both the length and the order of each
        // array must survive.
        box.setAttribute(ShelfNodeType.Key.TAGS, new String[] {"red", "heavy"});
        box.setAttribute(ShelfNodeType.Key.COLOURS, new Color[] {new Color(255, 128, 0), Color.BLUE});

        SimpleContentNodeSerialization serialization = new SimpleContentNodeSerialization();
        ContentNode read = serialization.deserialize(serialization.serialize(box));

        assertArrayEquals(new String[] {"red", "heavy"}, read.<String[]>getAttribute(ShelfNodeType.Key.TAGS));
        assertArrayEquals(new Color[] {new Color(255, 128, 0), Color.BLUE}, read.<Color[]>getAttribute(ShelfNodeType.Key.COLOURS));
    }
}
