package vue.exam.driver.control.printing;

public interface Printable {
}
