package vue.exam.driver.init;

/**
 * Learns when the driver has started and when the delivery is ready.
 */
public interface StartupListener {

    /** The state machines of the driver run. */
    void startupComplete();

    /** The system jobs run and the delivery is ready for the candidate. */
    void systemReady();
}
