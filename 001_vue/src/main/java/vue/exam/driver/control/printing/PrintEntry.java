package vue.exam.driver.control.printing;

public class PrintEntry {
}
