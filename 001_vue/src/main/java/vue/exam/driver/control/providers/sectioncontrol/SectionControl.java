package vue.exam.driver.control.providers.sectioncontrol;

public interface SectionControl {
}
