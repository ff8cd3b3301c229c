package vue.exam.core.log;

import org.apache.log4j.Level;

/**
 * Receives the log messages caught by a {@link LogOutputInterceptor}.
 */
public interface LogOutput {
    /**
     * @param level the level of the message
     * @param message the formatted message
     */
    void write(Level level, String message);
}
