/*
 * Unit tests of content nodes and content keys. They check how a reference node reports the type
 * and name of the content it points to, and how a key survives a round trip through its text. They
 * also cover how attributes fall back to key defaults, and how the value delegate dispatcher walks
 * from a page component up to its page.
 */
package vue.exam.core.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

import vue.exam.core.dispatch.Visitor;

public class ContentNodeTest {

    @Test
    public void aReferenceStandsForTheContentItRefersTo() {
        ContentKey key = new ContentKey(NodeType.ITEM, "q7");
        ContentNode reference = new ContentNode(NodeType.REFERENCE, null);
        reference.setAttribute(AttributeKey.SYS_NODE_KEY, key);

        assertEquals(NodeType.REFERENCE, reference.getType());
        assertEquals(NodeType.ITEM, reference.getContentType());
        assertEquals("q7", reference.getContentName());
        assertEquals(key, reference.getContentKey());
        // The reference holds the target key only as an attribute. Its own key is null, while
        // getContentKey returns the target's key.
        assertNull(reference.getKey());
        // For an ordinary node the content key is built from the node's own type and name.
        assertEquals(key, new ContentNode(NodeType.ITEM, "q7").getContentKey());
    }

    @Test
    public void aKeyIsReadBackFromItsText() {
        ContentKey key = new ContentKey(NodeType.GRAPHIC, "logo:small");
        // The round trip gives an equal key even with a colon inside the name.
        assertEquals(key, new ContentKey(key.toString()));
    }

    @Test(expected = NoSuchElementException.class)
    public void aKeyOfAnUnknownTypeIsRejected() {
        // An unknown type prefix surfaces as NoSuchElementException from the constructor.
        new ContentKey("nosuchtype:x");
    }

    @Test
    public void anAttributeFallsBackToTheKeyDefault() {
        ContentNode section = new ContentNode(NodeType.SECTION, "s");
        // No local value is set, so getAttribute returns the default of the navigation mode key.
        assertEquals("linear", (String) section.getAttribute(AttributeKey.MODE_OF_NAVIGATION));
        section.setAttribute(AttributeKey.MODE_OF_NAVIGATION, "nonlinear");
        assertEquals(NavigationMode.NONLINEAR, NavigationMode.fromString((String) section.getAttribute(AttributeKey.MODE_OF_NAVIGATION)));
        // Setting null leaves the node with no local value for the key.
        section.setAttribute(AttributeKey.MODE_OF_NAVIGATION, null);
        assertNull(section.getLocalAttribute(AttributeKey.MODE_OF_NAVIGATION));
    }

    @Test
    public void aPageComponentReachesItsPageThroughItsValueDelegates() {
        ContentNode text = new ContentNode(NodeType.TEXT, null);
        ContentNode page = new ContentNode(NodeType.PAGE, "p1");
        page.setAttribute(AttributeKey.PAGE_COMPONENTS, new ContentNode[] {text});
        ContentNode item = new ContentNode(NodeType.ITEM, "q1");
        item.setAttribute(AttributeKey.PAGE, page);
        final List<ContentNode> visited = new ArrayList<ContentNode>();

        boolean complete = new ValueDelegateDispatcher().dispatch(text, new Visitor<ContentNode>() {
            @Override
            public boolean enter(ContentNode node) {
                visited.add(node);
                // Returning false on the page stops the walk there. That is why dispatch reports
                // false and only the text and the page are visited.
                return node.getType() != NodeType.PAGE;
            }

            @Override
            public boolean leave(ContentNode node) {
                return true;
            }
        });

        assertEquals(false, complete);
        assertEquals(2, visited.size());
        assertSame(page, visited.get(1));
        // Setting the page attribute on the item made the item the page's parent.
        assertSame(item, page.getParent());
    }
}
