package vue.exam.simulator.model;

import org.apache.log4j.Level;

/**
 * The logging levels a simulation can be run with.
 */
public enum SimulatorLoggingLevel {
    DEBUG(Level.DEBUG),
    INFO(Level.INFO),
    WARN(Level.WARN),
    ERROR(Level.ERROR);

    private final Level level;

    private SimulatorLoggingLevel(final Level level) {
        this.level = level;
    }

    /**
     * @return the log4j level of this logging level
     */
    public Level getLevel() {
        return level;
    }
}
