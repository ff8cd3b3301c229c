package vue.exam.driver.result;

public interface ResultSaver {
}
