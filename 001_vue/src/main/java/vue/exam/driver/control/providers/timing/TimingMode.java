package vue.exam.driver.control.providers.timing;

public class TimingMode {
}
