package vue.exam.driver.control.providers.eligibility.filter;

public class ContentFilter {
}
