package vue.exam.core.repo;

import java.io.File;

/**
 * Way of locating an external resource, such as a repository file, on the file system.
 */
public interface SearchStrategy
{
    /**
     * @param criteria - the criteria the file has to satisfy.
     * @return the first file found that matches <code>criteria</code>, or null if there is none.
     */
    File find(SearchCriteria<File> criteria);
}
