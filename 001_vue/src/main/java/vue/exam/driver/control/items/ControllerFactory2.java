package vue.exam.driver.control.items;

public class ControllerFactory2 {
}
