package com.dorlera.sysinfo;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

import org.apache.log4j.Logger;

/**
 * Logs what the delivery runs on: the operating system, the Java runtime, the processors, the memory and the screen.
 */
public final class SystemInformation {

    private static final Logger LOG = Logger.getLogger(SystemInformation.class);

    private SystemInformation() {
    }

    /**
     * Writes the system information to the log, one fact a line.
     */
    public static void logSystemInfo() {
        final Runtime runtime = Runtime.getRuntime();
        LOG.info("Operating system: " + System.getProperty("os.name") + ' ' + System.getProperty("os.version") + " ("
                + System.getProperty("os.arch") + ')');
        LOG.info("Java: " + System.getProperty("java.version") + ' ' + System.getProperty("java.vendor"));
        LOG.info("Processors: " + runtime.availableProcessors());
        LOG.info("Memory (max/total/free): " + runtime.maxMemory() + '/' + runtime.totalMemory() + '/' + runtime.freeMemory());
        if (GraphicsEnvironment.isHeadless()) {
            LOG.info("Screen: none (headless)");
        } else {
            LOG.info("Screen: " + Toolkit.getDefaultToolkit().getScreenSize() + " at " + Toolkit.getDefaultToolkit().getScreenResolution()
                    + " dpi");
        }
    }
}
