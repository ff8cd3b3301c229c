package vue.exam.driver.init;

/**
 * The delivery configuration of a delivery that is given none.
 */
final class StubbedDeliveryConfiguration implements DeliveryConfiguration {
}
