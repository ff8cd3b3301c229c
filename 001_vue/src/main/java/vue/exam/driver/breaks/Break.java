package vue.exam.driver.breaks;

/**
 * A break scheduled after a section.
 */
public class Break {
}
