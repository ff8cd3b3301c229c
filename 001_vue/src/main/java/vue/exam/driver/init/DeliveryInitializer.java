package vue.exam.driver.init;

import vue.exam.driver.Driver;

/**
 * Makes a delivery system; running it makes the system and starts it.
 */
public interface DeliveryInitializer extends Runnable {

    /**
     * @return the driver of the new delivery system
     */
    Driver makeSystem();
}
