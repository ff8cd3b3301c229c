package vue.exam.driver.control.providers.eligibility;

public class ContentMaskEntry {
}
