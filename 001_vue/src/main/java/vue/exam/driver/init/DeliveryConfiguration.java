package vue.exam.driver.init;

/**
 * The configuration a delivery is run with, registered as a bean for the
 * parts of the delivery that read it.
 */
public interface DeliveryConfiguration {
}
