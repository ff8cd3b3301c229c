package vue.exam.driver.ui.components.legacyexternalitem.commands;

/**
 * Answers a Flash item's request for information about the delivery.
 */
public interface DeliveryRequestCommand {

    /**
     * @param preference the parameters of the request.
     * @return the information asked for.
     */
    String getValue(String preference);
}
