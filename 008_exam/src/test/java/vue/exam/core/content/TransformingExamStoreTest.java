/*
 * Tests TransformingExamStore, which wraps another exam store and rewrites each tree it reads. A
 * dynamic proxy serves as the delegate store and holds one assessment in memory. Each test builds
 * a tree, reads it back through the transforming store and checks the nodes in place. The checks
 * cover deprecated settings being replaced, defaults being derived, dynamic rules running after
 * the built-in ones, and item references of material buttons being turned into reference nodes.
 */
package vue.exam.core.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Test;

public class TransformingExamStoreTest {

    /** A delegate store that holds one assessment in memory. */
    private static ExamStore storeOf(final ContentNode assessment) {
        // The handler answers by method name. getAssessmentNames lists the one name, and readExam
        // returns the same node for a matching name. makeReference builds a reference node keyed
        // by the given type and name. Any other call, including readExam with another name,
        // throws, so the test fails if the store calls something else.
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("getAssessmentNames")) {
                    return new String[] {assessment.getName()};
                }
                if (method.getName().equals("readExam") && assessment.getName().equals(args[0])) {
                    return assessment;
                }
                if (method.getName().equals("makeReference")) {
                    ContentNode reference = new ContentNode(NodeType.REFERENCE, null);
                    reference.setAttribute(AttributeKey.SYS_NODE_KEY, new ContentKey((NodeType) args[0], (String) args[1]));
                    return reference;
                }
                throw new UnsupportedOperationException(method.getName());
            }
        };
        return (ExamStore) Proxy.newProxyInstance(ExamStore.class.getClassLoader(), new Class<?>[] {ExamStore.class}, handler);
    }

    @SuppressWarnings("deprecation")
    @Test
    public void listsAssessmentsAndReturnsTheTransformedTree() throws ExamStoreException {
        ContentNode assessment = new ContentNode(NodeType.ASSESSMENT, "exam1");
        ContentNode section = new ContentNode(NodeType.SECTION, "part1");
        ContentNode item = new ContentNode(NodeType.ITEM, "q1");
        section.setAttribute(AttributeKey.ANSWER_FINAL, Boolean.TRUE);
        section.addChild(item);
        assessment.addChild(section);
        assessment.addChild(new ContentNode(NodeType.SECTION, "intro"));

        // With null in place of dynamic rules, the built-in rules still run, as the checks below
        // show.
        ExamStore store = new TransformingExamStore(storeOf(assessment), null);

        assertArrayEquals(new String[] {"exam1"}, store.getAssessmentNames());
        ContentNode tree = store.readExam("exam1");
        // The store transforms the delegate's node in place and returns that same object.
        assertSame(assessment, tree);
        assertEquals(2, tree.childCount());
        // The deprecated answer final setting became a navigation setting.
        assertEquals(Boolean.FALSE, (Boolean) tree.child(0).getAttribute(AttributeKey.PREVIOUS_NAVIGATION_AVAILABLE));
        assertNull(tree.child(0).getLocalAttribute(AttributeKey.ANSWER_FINAL));
        // The item below it was reached too: without a rule set it is not scored.
        assertEquals(Boolean.FALSE, (Boolean) item.getAttribute(AttributeKey.SCORED));
        // The section without children only presents content.
        assertEquals(Boolean.TRUE, (Boolean) tree.child(1).getAttribute(AttributeKey.PRESENTATIONAL));
        // Only the childless section is marked presentational; the section holding an item has no
        // local value.
        assertNull(tree.child(0).getLocalAttribute(AttributeKey.PRESENTATIONAL));
    }

    @Test
    public void appliesDynamicRulesAfterTheBuiltInOnes() throws ExamStoreException {
        ContentNode assessment = new ContentNode(NodeType.ASSESSMENT, "exam2");
        ContentNode section = new ContentNode(NodeType.SECTION, "part1");
        assessment.addChild(section);
        ExamStore store = new TransformingExamStore(storeOf(assessment),
            Collections.<vue.exam.core.content.transformation.TransformationRule>singletonList(
                new vue.exam.core.content.transformation.ViewModeTransformationRule(ViewMode.REVIEWER)));

        ContentNode tree = store.readExam("exam2");

        // The view mode given to the dynamic rule shows on both the assessment and its section.
        assertEquals("REVIEWER", (String) tree.getAttribute(AttributeKey.VIEW_MODE));
        assertEquals(ViewMode.REVIEWER, ViewMode.valueFromString((String) section.getAttribute(AttributeKey.VIEW_MODE)));
    }

    @Test
    public void materialButtonsReferToTheirItemsThroughTheStore() throws ExamStoreException {
        ContentNode itemReference = new ContentNode(NodeType.ITEM_REFERENCE, null);
        itemReference.setAttribute(AttributeKey.ITEM, new ContentNode(NodeType.ITEM, "exhibit1"));
        ContentNode button = new ContentNode(NodeType.MATERIAL_BUTTON, "b1");
        button.setAttribute(AttributeKey.ITEM_REFERENCES, new ContentNode[] {itemReference});
        ContentNode page = new ContentNode(NodeType.PAGE, "p1");
        page.setAttribute(AttributeKey.PAGE_COMPONENTS, new ContentNode[] {button});
        ContentNode item = new ContentNode(NodeType.ITEM, "q1");
        item.setAttribute(AttributeKey.PAGE, page);
        ContentNode assessment = new ContentNode(NodeType.ASSESSMENT, "exam3");
        assessment.addChild(item);

        // The returned tree is not examined. The item reference below the button is checked
        // directly, because the store changes it in place.
        new TransformingExamStore(storeOf(assessment), null).readExam("exam3");

        ContentNode exhibit = itemReference.getAttribute(AttributeKey.ITEM);
        // The inline item was replaced by a reference node built through makeReference, which
        // keeps the item's type and name.
        assertEquals(NodeType.REFERENCE, exhibit.getType());
        assertEquals("exhibit1", exhibit.getContentName());
        assertEquals(NodeType.ITEM, exhibit.getContentType());
    }
}
