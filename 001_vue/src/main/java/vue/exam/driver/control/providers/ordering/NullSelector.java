package vue.exam.driver.control.providers.ordering;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.ExperimentalSelector;
import vue.exam.driver.control.providers.ProviderNode;

/**
 * The experimental selector of an ordering without experimental content: it has no variants
 * and never takes a position.
 *
 */
final class NullSelector implements ExperimentalSelector {
  @Override
  public int getVariantCount() {
    return 0;
  }

  @Override
  public boolean accepts(final int type) {
    return false;
  }

  @Override
  public void initialize(final ProviderNode context, final ContentNode node) {
  }

  @Override
  public void reset() {
  }

  @Override
  public String getLabel() {
    return null;
  }

  @Override
  public Response getOrdering() {
    return Response.skipped();
  }
}
