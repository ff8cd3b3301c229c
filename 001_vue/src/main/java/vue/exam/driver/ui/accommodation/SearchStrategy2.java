package vue.exam.driver.ui.accommodation;

/**
 * Finds the resources that accommodation actions use, along the search paths of the enabled accommodation; created by the
 * search factory from the registered {@link ResolverBinding}.
 */
public interface SearchStrategy2
{
}
