package vue.exam.driver.control.providers.appstore;

public class DefaultApplication {
}
