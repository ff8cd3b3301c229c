package vue.exam.driver.control.providers;

public interface ChildCursor {
}
