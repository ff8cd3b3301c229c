package vue.exam.driver.control.providers.appstore;

public interface ApplicationStore {
}
