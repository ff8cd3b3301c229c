/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package vue.exam.driver.ui.components;

public interface ComponentState2
{
}
