package vue.exam.driver.control.providers.ordering;

public class Response {
}
