/*
 * Pairs a context-to-result apply, which may throw any Throwable, with a no-argument execute.
 */
package vue.exam.driver.ui.components;

public interface Task<T,C> {

    T apply(C ctx) throws Throwable;
    
    void execute();
}
