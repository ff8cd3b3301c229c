/*
 * Drives the navigator dialog from end to end, with proxy stubs for the journal, sequencer, state
 * machine, resources and delivery frame. The journal stub gives the section three entries and
 * places them at journal indexes 10 to 12. The model shows the dialog without blocking; the test
 * polls for it, reads every table cell on the event thread and clicks the ordinal cell of the
 * second row twice, first in the controller's starting state and then after setEnabled(false). The
 * state machine stub records posted events, so the test can check that exactly one jump was
 * posted, to index 11, and that the dialog then disposes itself.
 */
package vue.exam.driver.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.support.StaticListableBeanFactory;

import vue.exam.core.resource.ConstantLanguageCodeFactory;
import vue.exam.core.resource.LanguageCode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.Event;
import vue.exam.core.state.StateMachine;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.JournalSource;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.init.BeanType;
import vue.exam.driver.state.event.DefaultJumpEvent;
import vue.exam.driver.ui.components.ComponentProvider;
import vue.exam.driver.ui.controller.DefaultUIController;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.generation.TemplateRenderer;
import vue.exam.driver.ui.generation.TemplateType;
import vue.exam.driver.ui.frame.DeliveryFrame;
import vue.exam.driver.ui.generation.templating.model.NavigatorDialogModel;

/**
 * The navigator (review) dialog opens through its model with a row per item of
 * the current section, and the item the candidate clicks is jumped to unless the
 * user interface is busy.
 */
public class NavigatorDialogTest {

    /** answers by method name; default methods run their own body */
    private static <T> T stub(final Class<T> type, final Map<String, Object> answers) {
        // The handler serves every interface method: default methods, then Object methods, then
        // the answer map.
        final InvocationHandler handler = (proxy, method, args) -> {
            if (method.isDefault()) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            // equals compares identity and hashCode uses the identity hash; toString, and any
            // other Object method, returns the interface's simple name. Identity equality is what
            // lets section.indexOf(a[0]) find the entry the dialog asks about.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? Boolean.valueOf(proxy == args[0])
                        : method.getName().equals("hashCode") ? Integer.valueOf(System.identityHashCode(proxy))
                        : type.getSimpleName();
            }
            // Answers are keyed by method name alone, so all overloads of a name share one answer.
            final Object answer = answers.get(method.getName());
            // A handler stored as an answer computes the result from the call's arguments, as
            // getItemEntriesFor and indexOfEntry do below.
            if (answer instanceof InvocationHandler) {
                return ((InvocationHandler) answer).invoke(proxy, method, args);
            }
            // Unmapped boolean methods answer false, because a proxy cannot return null for a
            // primitive boolean. Other unmapped methods return null, which would throw for any
            // other primitive return type.
            return answer == null && method.getReturnType() == boolean.class ? Boolean.FALSE : answer;
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type }, handler));
    }

    /**
     * Map.of rejects null values, so the comment must be a string, possibly empty.
     */
    private static ItemJournalEntry entry(final boolean answered, final boolean visited, final boolean reviewed,
            final String comment) {
        return stub(ItemJournalEntry.class, Map.of("isAnswered", answered, "isVisited", visited,
                "isReviewed", reviewed, "getComment", comment));
    }

    private final JFrame root = new JFrame();

    private final TemplateRenderer renderer = new TemplateRenderer() {
        @Override
        public Container render(final TemplateType type, final Object target) {
            return new JPanel();
        }

        @Override
        public Container renderWithVariables(final TemplateType type, final Object target,
                final Map<String, Object> variables) {
            return render(type, target);
        }
    };

    @After
    public void disposeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    @Test(timeout = 20000)
    public void navigatorListsTheSectionsItemsAndJumpsToTheClickedOne() throws Exception {
        // Entry one is answered and visited, entry two is visited and reviewed but unanswered, and
        // entry three is unvisited and carries the comment "unclear".
        final List<ItemJournalEntry> section = Arrays.asList(entry(true, true, false, ""),
                entry(false, true, true, ""), entry(false, false, false, "unclear"));
        // the section's items are entries 10 to 12 of the journal
        final JournalSource journal = stub(JournalSource.class, Map.of(
                "getItemEntriesFor", (InvocationHandler) (p, m, a) -> section.toArray(new ItemJournalEntry[0]),
                "indexOfEntry", (InvocationHandler) (p, m, a) -> Integer.valueOf(10 + section.indexOf(a[0]))));
        // Events are posted on the event thread and read on the test thread, so the list must be
        // safe for concurrent use.
        final List<Event> posted = new CopyOnWriteArrayList<Event>();
        final StateMachine stateMachine = stub(StateMachine.class,
                Map.of("post", (InvocationHandler) (p, m, a) -> posted.add((Event) a[0])));
        final DialogManager manager = new DialogManager(root, renderer, null, false);
        final LookAndFeelController lookAndFeel = new LookAndFeelController("Dialog", false, null);
        final DefaultUIController ui = new DefaultUIController(stub(ResourceContainer.class, Map.of()),
                stub(ComponentProvider.class, Map.of()), lookAndFeel);
        final StaticListableBeanFactory beans = new StaticListableBeanFactory();
        // The frame stub hands back root, the same frame the dialog manager parents its dialogs
        // to.
        beans.addBean(BeanType.DELIVERY_FRAME.getName(), stub(DeliveryFrame.class, Map.of("getFrame", root)));
        ui.setBeanFactory(beans);
        ui.attach();
        final NavigatorDialogModel model = new NavigatorDialogModel(manager,
                stub(Sequencer.class, Map.of("getJournalView", journal)), ui,
                lookAndFeel, stub(ResourceContainer.class, Map.of()), stateMachine,
                new ConstantLanguageCodeFactory(LanguageCode.ENGLISH_US));

        assertNull(model.getDefaultButton()); // shown without waiting for the candidate
        NavigatorDialog shown = null;
        // Polls every 20 ms for a showing NavigatorDialog; the test timeout bounds the loop.
        while (shown == null) {
            Thread.sleep(20);
            for (final Window window : Window.getWindows()) {
                if (window instanceof NavigatorDialog && window.isShowing()) {
                    shown = (NavigatorDialog) window;
                }
            }
        }
        final NavigatorDialog dialog = shown;
        final Object[][] rows = new Object[3][];
        // The table is read and clicked on the event thread, as Swing requires.
        SwingUtilities.invokeAndWait(() -> {
            final JTable table = dialog.table;
            for (int row = 0; row < rows.length; row++) {
                rows[row] = new Object[table.getColumnCount()];
                for (int column = 0; column < table.getColumnCount(); column++) {
                    rows[row][column] = table.getValueAt(row, column);
                }
            }
            // Row 1, column 0 is the ordinal cell of the second item, and the click lands 2 pixels
            // inside its top left corner.
            final Rectangle ordinal = table.getCellRect(1, 0, true);
            final MouseEvent click = new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    ordinal.x + 2, ordinal.y + 2, 1, false);
            table.dispatchEvent(click); // the user interface starts busy: no jump
            assertEquals(0, posted.size());
            ui.setEnabled(false); // as the delivery does once it has run a section's timed events
            table.dispatchEvent(click);
        });

        // Each row holds the journal index plus one (10 becomes 11), a status, and three flags.
        // The second entry's reviewed flag and the third entry's comment show as true in columns 2
        // and 4.
        assertEquals(Arrays.asList(11, NavigatorDialog.ANSWERED, false, false, false), Arrays.asList(rows[0]));
        assertEquals(Arrays.asList(12, NavigatorDialog.INCOMPLETE, true, false, false), Arrays.asList(rows[1]));
        assertEquals(Arrays.asList(13, NavigatorDialog.UNSEEN, false, false, true), Arrays.asList(rows[2]));
        assertEquals(1, posted.size());
        // Row 1 is the second section entry, whose journal index is 10 + 1 = 11, so the jump
        // carries 11 while the row displays 12.
        assertEquals(11, ((DefaultJumpEvent) posted.get(0)).getEntryIndex());
        while (dialog.isDisplayable()) { // the jump closes the navigator
            Thread.sleep(20);
        }
    }
}
