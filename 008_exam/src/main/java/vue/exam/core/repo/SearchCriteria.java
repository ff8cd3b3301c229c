package vue.exam.core.repo;

/**
 * Test that decides whether a candidate object is the one searched for.
 *
 * @param <P> - the type of object to compare against (e.g. File, Thread, etc.)
 */
public interface SearchCriteria<P>
{
    /**
     * @param source - the candidate, not null.
     * @return true if the candidate satisfies this criteria.
     */
    boolean matches(P source);
}
