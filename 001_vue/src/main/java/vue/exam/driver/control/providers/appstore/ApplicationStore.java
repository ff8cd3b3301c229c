package vue.exam.driver.control.providers.appstore;

import java.util.SortedSet;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.ProviderService;

/**
 * The application service of a provider node: the outside applications offered in its
 * section.
 *
 */
public interface ApplicationStore extends ProviderService {
  /**
   * Returns the applications offered with an item: its own and those of the sections above it.
   *
   * @param requestingItem the item node
   * @return the applications
   */
  SortedSet<Application> getApplications(ContentNode requestingItem);

  /** @return the descriptors of the applications of the section */
  SortedSet<ApplicationDescriptor> getDescriptors();

  /** @return the interface under which the store is offered */
  Class getServiceInterface();

  /** @return the name of that interface */
  String getServiceName();
}
