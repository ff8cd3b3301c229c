package vue.exam.core.repo;

/**
 * The search strategies available for each type of external resource.
 */
public interface SearchStrategies
{
    /**
     * @param type - the type of resource to search for.
     * @return the strategy for <code>type</code>, or null if there is none.
     */
    SearchStrategy getStrategy(ResourceType type);
}
