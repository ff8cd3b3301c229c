package vue.exam.core.log;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.FileAppender;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * The delivery's log: log4j's root logger, written to a file in the log directory
 * (or to the console while none is set).
 */
public final class DebugLog {
    /** the name of the log file made in the log directory */
    private static final String LOG_FILE_NAME = "debug.log"; //$NON-NLS-1$

    /** the layout of the log lines */
    private static final String PATTERN = "%d{ISO8601} %-5p [%t] %c - %m%n"; //$NON-NLS-1$

    private static File logDir;

    private static File logFile;

    private DebugLog() {
    }

    /**
     * Sets the directory in which {@link #configure()} makes the log file.
     * @param dir the directory
     */
    public static synchronized void setLogDir(File dir) {
        logDir = dir;
    }

    /**
     * Configures the root logger: to a file in the log directory if one is set,
     * else to the console.
     */
    public static synchronized void configure() {
        if (logDir == null) {
            reset();
            BasicConfigurator.configure();
        } else {
            logDir.mkdirs();
            setLogFile(new File(logDir, LOG_FILE_NAME));
        }
    }

    /**
     * Sends the root logger's output to a file, replacing its appenders.
     * @param file the log file
     */
    public static synchronized void setLogFile(File file) {
        reset();
        try {
            Logger.getRootLogger().addAppender(new FileAppender(new PatternLayout(PATTERN), file.getPath(), true));
            logFile = file;
        } catch (IOException ex) {
            BasicConfigurator.configure();
            Logger.getRootLogger().error("Cannot write the log file " + file, ex); //$NON-NLS-1$
        }
    }

    /**
     * @return the log file, <code>null</code> if the log is not written to a file
     */
    public static synchronized File getLogFile() {
        return logFile;
    }

    /**
     * Closes and drops the appenders of the log.
     */
    public static synchronized void reset() {
        LogManager.resetConfiguration();
        logFile = null;
    }

    /**
     * @return whether debug messages are logged
     */
    public static boolean isDebugEnabled() {
        return Logger.getRootLogger().isDebugEnabled();
    }
}
