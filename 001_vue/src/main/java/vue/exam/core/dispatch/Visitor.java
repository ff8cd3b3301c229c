package vue.exam.core.dispatch;

/**
 * An object that can be accepted by a dispatcher.
 * 
 */
public interface Visitor<T> {

    /**
     * Visit an object. Called before children of the object are visited.
     *
     * @param visitable the node to visit
     *
     * @return true to continue, false to halt.
     */
    public boolean enter(T visitable);

    /**
     * Visits an object. Called after children of the object have been visited.
     *
     * @param visitable the node to visit
     *
     * @return true to continue, false to halt.
     */
    public boolean leave(T visitable);
}
