package vue.exam.core.repo;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * SearchCriteria for checking the existence of an object within a chain of criteria.
 *
 * The criteria are executed in sequence till the first one returns true.
 * @param <P> - the type of object to compare against (e.g. File, Thread, etc.)
 */
public final class ChainedCriteria<P> implements SearchCriteria<P>
{
  private Iterable<SearchCriteria<P>> criterias;
  
  /**
   * Constructs the chain of criteria that will be tested in sequence.
   * 
   * @param criterias - not null/empty.
   */
  public ChainedCriteria(final SearchCriteria<P>... criterias)
  {
    Validator.notEmpty("criterias", criterias);
    
    // The array is copied into a new list, so later changes to the caller's array do not alter the
    // chain.
    this.criterias = new ArrayList<SearchCriteria<P>>(Arrays.asList(criterias));
  }
  
  /**
   * @see vue.exam.core.repo.SearchCriteria#matches(java.lang.Object)
   */
  @Override
  public boolean matches(final P source)
  {
    Validator.notNull("source", source);
    
    boolean result = false;
    // Stops at the first match, so later criteria are not evaluated and their order matters.
    // Returns false only when every criterion rejects the source.
    for (SearchCriteria<P> criteria : criterias)
    {
      if (criteria.matches(source))
      {
        result = true;
        break;
      }
    }
    return result;
  }
}
