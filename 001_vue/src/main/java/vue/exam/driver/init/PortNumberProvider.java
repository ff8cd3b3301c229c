package vue.exam.driver.init;

/**
 * Provides the port number the delivery listens on; -1 when it listens on none.
 */
public class PortNumberProvider {

    private final int portNumber;

    public PortNumberProvider(final int portNumber) {
        this.portNumber = portNumber;
    }

    public int getPortNumber() {
        return portNumber;
    }
}
