/*
 * Checks both depth-first dispatchers: the content one, which reaches nodes held in a COMPONENTS
 * attribute as well as ordinary children, and the DOM one, which stops the walk when a visitor's
 * leave returns false.
 */
package vue.core.content.dispatch;

import static com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropAttributeKey.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.w3c.dom.Node;

import com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropNodeType;

import vue.core.content.ContentNode;
import vue.core.content.util.XMLUtil;

public class DepthFirstDispatcherTest {

    private static ContentNode token(final String ident) {
        ContentNode token = new ContentNode(DragDropNodeType.TOKEN, null);
        token.setAttribute(IDENT, ident);
        return token;
    }

    @Test
    public void visitorsFindNodesOfATypeAndAttributeValuesInNestedComponents() {
        // Tokens sit at three places: first directly in the canvas's COMPONENTS, second inside the
        // source held there, and child as an ordinary child.
        ContentNode first = token("a");
        ContentNode second = token("b");
        ContentNode source = new ContentNode(DragDropNodeType.TOKEN_SOURCE, null);
        source.setAttribute(COMPONENTS, new ContentNode[] {second});
        ContentNode canvas = new ContentNode(DragDropNodeType.CANVAS, null);
        canvas.setAttribute(COMPONENTS, new ContentNode[] {first, source});
        ContentNode child = token("c");
        canvas.addChild(child);

        FindNodesOfTypeVisitor tokens = new FindNodesOfTypeVisitor(DragDropNodeType.TOKEN);
        new DepthFirstDispatcher().dispatch(canvas, tokens);
        FindAttributeValuesVisitor idents = new FindAttributeValuesVisitor(IDENT);
        new DepthFirstDispatcher().dispatch(canvas, idents);

        // Attribute-held nodes, including the nested second, come before the ordinary child, and
        // the idents follow the same order.
        assertEquals(Arrays.asList(first, second, child), new ArrayList<>(tokens.getNodesOfType()));
        assertEquals(Arrays.asList("a", "b", "c"), new ArrayList<>(idents.getValues()));
    }

    @Test
    public void xmlDispatchStopsWhenAVisitorHalts() throws Exception {
        final List<String> entered = new ArrayList<>();
        Node root = XMLUtil.stringToDocument("<a><b><c/></b><d/></a>", false).getDocumentElement();

        boolean completed = new DepthFirstXMLNodeDispatcher().dispatch(root, new Visitor<Node>() {
            public boolean enter(final Node node) {
                entered.add(node.getNodeName());
                return true;
            }

            public boolean leave(final Node node) {
                // Leaving b returns false, so the loop over a's children stops before d is entered
                // and dispatch returns false; c was entered and left normally.
                return !"b".equals(node.getNodeName());
            }
        });

        assertFalse(completed);
        assertEquals(Arrays.asList("a", "b", "c"), entered);
    }
}
