package vue.exam.core.repo;

/**
 * Kinds of resources that live outside a repository and are located through a
 * {@link SearchStrategy}.
 */
public enum ResourceType
{
    /** Another repository file, mounted as an external repository. */
    REPOSITORY
}
