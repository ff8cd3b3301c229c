package vue.exam.driver.result;

public class ResultWriter {
}
