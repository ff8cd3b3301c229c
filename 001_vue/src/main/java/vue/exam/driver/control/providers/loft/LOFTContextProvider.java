package vue.exam.driver.control.providers.loft;

import com.dorlera.util.Validator;

import vue.exam.driver.control.providers.BaseServiceProvider;

/**
 * The service giving a section the linear-on-the-fly form it takes part in.
 *
 */
public class LOFTContextProvider extends BaseServiceProvider {
  private final LoftRegistry registry;

  /**
   * Constructor.
   *
   * @param registry the registry of the forms, not null
   */
  public LOFTContextProvider(final LoftRegistry registry) {
    super(LOFTContextProvider.class);
    Validator.notNull("registry", registry);
    this.registry = registry;
  }

  /** @return the form of the section, created the first time */
  public LoftQuery getQuery() {
    return registry.lookup(getProviderNode());
  }
}
