package vue.exam.core.log;

import com.dorlera.util.Validator;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Passes the root logger's messages on to a {@link LogOutput} while installed.
 */
public class LogOutputInterceptor extends AppenderSkeleton {
    /** the lowest level passed on, unless all messages are */
    public static final Level LEVEL = Level.INFO;

    private final LogOutput output;

    /**
     * Creation.
     * @param output the receiver of the messages
     * @param all <code>true</code> to pass on every message, <code>false</code> for those
     *        at {@link #LEVEL} and above
     */
    public LogOutputInterceptor(LogOutput output, boolean all) {
        Validator.notNull("output", output); //$NON-NLS-1$
        this.output = output;
        setLayout(new PatternLayout("%m%n")); //$NON-NLS-1$
        if (!all) {
            setThreshold(LEVEL);
        }
    }

    /**
     * Adds this interceptor to the root logger.
     */
    public void install() {
        Logger.getRootLogger().addAppender(this);
    }

    /**
     * Removes this interceptor from the root logger.
     */
    public void uninstall() {
        Logger.getRootLogger().removeAppender(this);
    }

    @Override
    protected void append(LoggingEvent event) {
        output.write(event.getLevel(), getLayout().format(event));
    }

    @Override
    public boolean requiresLayout() {
        return true;
    }

    @Override
    public void close() {
        closed = true;
    }
}
