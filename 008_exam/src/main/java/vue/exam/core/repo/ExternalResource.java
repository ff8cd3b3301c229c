package vue.exam.core.repo;

/**
 * A resource outside a repository that the repository refers to.
 */
public interface ExternalResource
{
}
