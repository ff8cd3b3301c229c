package vue.exam.driver.info;

/**
 * The testing event of the delivery.
 */
public class EventInfo {
    private final int id;

    /**
     * @param id the event id, below 1 if there is none
     */
    public EventInfo(int id) {
        this.id = id;
    }

    /** @return the event id, below 1 if there is none */
    public int getId() {
        return id;
    }
}
