package vue.exam.driver.control.providers.ordering;

public interface OrderedItem {
}
