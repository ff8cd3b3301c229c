package vue.exam.driver.control.items;

public interface Item {
}
