package vue.exam.driver.info;

/**
 * The administrator (proctor) of the delivery.
 */
public class Administrator {
    private final String primaryID;

    /**
     * @param primaryID the administrator's id
     */
    public Administrator(String primaryID) {
        this.primaryID = primaryID;
    }

    /** @return the administrator's id */
    public String getPrimaryID() {
        return primaryID;
    }
}
