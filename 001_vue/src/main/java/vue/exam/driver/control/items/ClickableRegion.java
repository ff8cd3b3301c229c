package vue.exam.driver.control.items;

public class ClickableRegion {
}
