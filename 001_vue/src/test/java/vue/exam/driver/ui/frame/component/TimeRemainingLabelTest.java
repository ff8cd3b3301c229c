/*
 * Checks the time remaining label against stubbed sequencer and timing provider proxies. The
 * timing stub reads its answers from a mutable map, so the test can turn isLimitActive off and
 * call refresh to see how the label follows a change without rebuilding its stubs. All Swing work
 * runs on the event thread.
 */
package vue.exam.driver.ui.frame.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseAdapter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.Test;

import vue.exam.driver.control.providers.timing.TimingMode;
import vue.exam.driver.control.providers.timing.TimingProvider;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.controller.LookAndFeelController.ColorCategory;

/**
 * The time remaining button of the delivery frame shows while the section's time is limited,
 * highlighted once five minutes or less remain, and hides when the time is not limited.
 */
public class TimeRemainingLabelTest {

    /**
     * Mapped method names win, then default methods run their own body, and anything else answers
     * null; an unmapped method with a primitive return type would therefore throw.
     */
    private static <T> T stub(final Class<T> type, final Map<String, Object> answers) {
        final InvocationHandler handler = (proxy, method, args) -> answers.containsKey(method.getName())
                ? answers.get(method.getName())
                : method.isDefault() ? InvocationHandler.invokeDefault(proxy, method, args) : null;
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    @Test
    public void theButtonShowsWhileTheTimeIsLimitedAndHighlightsTheLastMinutes() throws Exception {
        // Copied into a HashMap because Map.of is immutable and the test later replaces
        // isLimitActive. 240000 ms is 4 minutes, under the five-minute mark, so the label is
        // expected in the rollover foreground colour.
        final Map<String, Object> timing = new HashMap<String, Object>(Map.of("getTimingMode", TimingMode.SECTION_TIMING,
                "isDisplayForced", Boolean.FALSE, "isLimitActive", Boolean.TRUE, "getTimeRemaining", Long.valueOf(240000L)));
        final Sequencer sequencer = stub(Sequencer.class, Map.of("isStarted", Boolean.TRUE,
                "getTimingProvider", stub(TimingProvider.class, timing)));
        final LookAndFeelController lookAndFeel = new LookAndFeelController("Dialog", false, null);
        SwingUtilities.invokeAndWait(() -> {
            // The mouse listener is empty because the test never clicks the label.
            final TimeRemainingLabel label = new TimeRemainingLabel(lookAndFeel, new MouseAdapter() { }, sequencer);
            final JComponent button = label.getView();
            label.showTimeRemaining();
            assertTrue(button.isVisible());
            assertEquals(lookAndFeel.getColor(ColorCategory.ROLLOVER_FOREGROUND), button.getForeground());
            timing.put("isLimitActive", Boolean.FALSE);
            // refresh re-reads the provider, which now reports no active limit, so the button
            // hides.
            label.refresh();
            assertFalse(button.isVisible());
        });
    }
}
