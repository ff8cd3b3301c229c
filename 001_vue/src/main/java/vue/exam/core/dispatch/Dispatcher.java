package vue.exam.core.dispatch;

/** Visitor Dispatcher. */
public interface Dispatcher<T, V extends Visitor<T>> {

    /**
     * Performs a dispatch operation. Routes the visitable to the given visitor.
     *
     * @param visitable object to accept the visitor
     * @param visitor   the visitor to visit the visitable
     *
     * @return whether the entire tree was traversed.  If you
     *   return false from a leave, the entire tree may not be traversed
     */
    public boolean dispatch(T visitable, V visitor);
}
