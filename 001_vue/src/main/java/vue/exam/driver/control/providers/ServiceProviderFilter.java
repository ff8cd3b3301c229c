package vue.exam.driver.control.providers;

/**
 * Chooses among the services of a provider tree.
 *
 */
public interface ServiceProviderFilter {
  /** A filter accepting every service. */
  ServiceProviderFilter DEFAULT = new ServiceProviderFilter() {
    @Override
    public boolean accept(final ProviderService provider) {
      return true;
    }
  };

  /**
   * Returns <code>true</code> if the service is accepted.
   *
   * @param provider the service
   * @return <code>true</code> if the service is accepted
   */
  boolean accept(ProviderService provider);
}
