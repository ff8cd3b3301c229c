package vue.exam.driver.state;

import vue.exam.core.state.State;

/**
 * The states of the delivery system.
 */
public enum SystemStates implements State {
    /** the system is delivering and accepts navigation */
    ACTIVE,
    /** the system is busy and refuses navigation */
    UNAVAILABLE,
    /** the delivery is starting */
    STARTING,
    /** an event is being checked for breaks before it moves the delivery */
    CHECKING,
    /** an item is shown */
    RUNNING,
    /** an item is shown for review */
    REVIEWING,
    /** the review screen is shown */
    REVIEW_SCREEN,
    /** the delivery is on a break */
    BREAK,
    /** the time ran out */
    TIMED_OUT,
    /** the delivery is over */
    ENDED;

    public static int counter;

    public static int countFlag;

    @Override
    public String getName() {
        return name();
    }
}
