package vue.exam.driver.info;

/**
 * The test center of the delivery.
 */
public class CenterInfo {
    private final String id;

    /**
     * @param id the test center id
     */
    public CenterInfo(String id) {
        this.id = id;
    }

    /** @return the test center id */
    public String getID() {
        return id;
    }
}
