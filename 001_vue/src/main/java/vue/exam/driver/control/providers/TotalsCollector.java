package vue.exam.driver.control.providers;

public class TotalsCollector {
}
