/*
 * Checks that an installed interceptor passes each logged message to its LogOutput along with its
 * level, and stops doing so after uninstall.
 */
package vue.exam.core.log;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;

public class LogOutputInterceptorTest {
    @Test
    public void passesOnMessagesFromItsLevelWhileInstalled() {
        final List<String> lines = new ArrayList<String>();
        LogOutputInterceptor interceptor = new LogOutputInterceptor(new LogOutput() {
            @Override
            public void write(Level level, String message) {
                lines.add(level + " " + message.trim());
            }
        }, false);
        Logger logger = Logger.getLogger(LogOutputInterceptorTest.class);
        // DEBUG is enabled on the logger, yet the expected list holds only the INFO line. So the
        // debug message is not passed on, and the warning comes after uninstall.
        logger.setLevel(Level.DEBUG);

        interceptor.install();
        logger.debug("detail");
        logger.info("item shown");
        interceptor.uninstall();
        logger.warn("after");

        assertEquals("[INFO item shown]", lines.toString());
    }
}
