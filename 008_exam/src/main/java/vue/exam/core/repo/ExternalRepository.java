package vue.exam.core.repo;

/**
 * A repository mounted into another repository, located through the
 * {@link ResourceType#REPOSITORY} search strategy.
 */
public interface ExternalRepository
{
}
