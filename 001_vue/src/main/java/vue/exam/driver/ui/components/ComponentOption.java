package vue.exam.driver.ui.components;

/**
 * An object used to change the behaviour of a PageComponent.
 */
public interface ComponentOption {

}
