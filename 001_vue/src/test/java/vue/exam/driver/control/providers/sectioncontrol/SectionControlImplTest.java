package vue.exam.driver.control.providers.sectioncontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.Test;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ViewMode;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.providers.ProviderNode;
import vue.exam.driver.control.providers.ServiceProviderFilter;

/**
 * The control of an assessment as its provider tree hands it out.
 */
public class SectionControlImplTest {

    /** Resources that have a message for every name. */
    private static ResourceContainer messages() {
        return (ResourceContainer) Proxy.newProxyInstance(ResourceContainer.class.getClassLoader(),
                new Class<?>[] {ResourceContainer.class},
                (proxy, method, args) -> new Message(String.valueOf(args[0]), String.valueOf(args[1])));
    }

    /** @return the control of an assessment whose input is disabled, as its tree lists it, not yet used */
    private static SectionControl listedControl() {
        final ContentNode exam = new ContentNode(NodeType.ASSESSMENT, "exam");
        exam.setAttribute(AttributeKey.INPUT_DISABLED, Boolean.TRUE);
        exam.setAttribute(AttributeKey.VIEW_MODE, "reviewer");
        exam.setAttribute(AttributeKey.ITEM_HISTORY_ENABLED, Boolean.TRUE);
        final ProviderNode root = new ProviderNode(null, exam);
        root.addService(new SectionControlImpl(messages(), null, null));
        return (SectionControl) root.getServices(SectionControl.class, ServiceProviderFilter.DEFAULT).get(0);
    }

    @Test
    public void aControlListedByItsTreeReadsItsNodeOnFirstUse() {
        assertTrue(listedControl().isInputDisabled());
        assertEquals(ViewMode.REVIEWER, listedControl().getViewMode());
        assertTrue(listedControl().isItemHistoryRecorded());
    }
}
