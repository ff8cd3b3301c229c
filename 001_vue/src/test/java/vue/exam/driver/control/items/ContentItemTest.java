/*
 * Tests a ContentItem whose item node carries one rubric and one solution feedback material, each
 * shown on a page with one text component. The ComponentProvider proxy hands out page component
 * proxies that record the options applied to them, and it keeps a list of those not yet released.
 * Applying a zoom to the item must reach both pages, and dispose must give every page back.
 */
package vue.exam.driver.control.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.driver.control.providers.appstore.Application;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.ui.components.ComponentProvider;
import vue.exam.driver.ui.components.ContentComponent;
import vue.exam.driver.ui.components.DefaultContentViewFactory;
import vue.exam.driver.ui.components.PageComponent;
import vue.exam.driver.ui.components.WeakComponentRegistry;
import vue.exam.driver.ui.components.ZoomFactorHolder;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.layout.CompositeLayout;
import vue.exam.driver.ui.layout.LayoutDriver;

public class ContentItemTest {

    /**
     * A proxy that implements all the given interfaces with one handler.
     */
    private static Object stub(final InvocationHandler handler, final Class<?>... types) {
        return Proxy.newProxyInstance(ContentItemTest.class.getClassLoader(), types, handler);
    }

    /** A node shown on a page of the given name holding one text component. */
    private static ContentNode shown(final NodeType type, final String name) {
        // Each page has a split composite layout node and a single text component node.
        final ContentNode page = new ContentNode(NodeType.PAGE, name);
        page.setAttribute(AttributeKey.PAGE_LAYOUT, new ContentNode(NodeType.SPLIT_COMPOSITE_LAYOUT, "layout"));
        page.setAttribute(AttributeKey.PAGE_COMPONENTS, new ContentNode[] {new ContentNode(NodeType.TEXT, "text")});
        final ContentNode node = new ContentNode(type, name);
        node.setAttribute(AttributeKey.PAGE, page);
        return node;
    }

    @Test
    public void aZoomReachesTheRubricAndSolutionShownAndDisposingReleasesEveryPage() throws Exception {
        final ContentNode itemNode = shown(NodeType.ITEM, "q1");
        itemNode.setAttribute(AttributeKey.RUBRICS, new ContentNode[] {shown(NodeType.RUBRIC, "r1")});
        final ContentNode feedback = new ContentNode(NodeType.ITEMFEEDBACK, "f1");
        feedback.setAttribute(AttributeKey.FEEDBACK_MATERIALS, new ContentNode[] {shown(NodeType.FEEDBACK_MATERIAL, "s1")});
        itemNode.setAttribute(AttributeKey.SOLUTION_FEEDBACKS, new ContentNode[] {feedback});
        itemNode.setAttribute(AttributeKey.ITEM_REFERENCE_LAYOUT, new ContentNode(NodeType.SPLIT_COMPOSITE_LAYOUT, "l"));
        // the pool of page components: each records the options applied to it
        final List<PageComponent> outstanding = new ArrayList<PageComponent>();
        final List<Object> applied = new ArrayList<Object>();
        // acquire makes a new recording page component and its own option list. Any other call to
        // the provider is treated as releasing args[0], which is removed by identity.
        final ComponentProvider pool = (ComponentProvider) stub((proxy, method, args) -> {
            if (method.getName().equals("acquire")) {
                final List<Object> options = new ArrayList<Object>();
                applied.add(options);
                final PageComponent page = (PageComponent) stub((p, m, a) -> {
                    if (m.getName().equals("apply")) {
                        options.add(a[0]);
                    }
                    // Boolean methods answer false, because a proxy cannot return null for a
                    // primitive; all other calls return null.
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }, PageComponent.class);
                outstanding.add(page);
                return page;
            }
            outstanding.removeIf(page -> page == args[0]);
            return null;
        }, ComponentProvider.class);
        final SecondaryBeanFactory beans = new SecondaryBeanFactory(null, new String[0]);
        // One proxy is both the CompositeLayout and the LayoutDriver for the layout node type.
        beans.register(NodeType.SPLIT_COMPOSITE_LAYOUT.toString(),
                stub((proxy, method, args) -> null, CompositeLayout.class, LayoutDriver.class));
        // The journal entry gives an empty response model array; all its other calls return null.
        final ItemJournalEntry entry = (ItemJournalEntry) stub((proxy, method, args) ->
                method.getName().equals("getResponseModels") ? new ResponseModel[0] : null, ItemJournalEntry.class);
        final ContentItem item = new ContentItem(itemNode, entry, new TreeSet<Application>(),
                new DefaultContentViewFactory(pool, beans, new WeakComponentRegistry()), beans,
                (PersistenceContext) stub((proxy, method, args) -> null, PersistenceContext.class),
                new LookAndFeelController("Dialog", false, null));

        final ContentComponent[] rubrics = item.getRubricComponents();
        final ContentComponent[] solutions = item.getSolutionComponents();
        final ZoomFactorHolder zoom = new ZoomFactorHolder(null);
        item.apply(zoom);

        assertEquals(1, rubrics[0].getPages().length);
        assertEquals(1, solutions[0].getPages().length);
        // Only two pages were acquired, one for the rubric and one for the solution, so the item's
        // own page is not among them.
        assertEquals(2, applied.size());
        for (Object options : applied) {
            // Every acquired page received the same zoom holder through apply.
            assertTrue(((List<?>) options).contains(zoom));
        }
        item.dispose();
        // dispose released every page that was acquired.
        assertEquals(0, outstanding.size());
    }
}
