package vue.exam.driver.control.providers.maxselectioncount;

public class NodeCount {
}
