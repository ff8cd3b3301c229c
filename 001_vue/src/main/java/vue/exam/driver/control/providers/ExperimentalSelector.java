package vue.exam.driver.control.providers;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.providers.ordering.Response;

/**  Selector for experimental content attached to a selection. */
public interface ExperimentalSelector {

  /** Returns the number of experimental variants. */
  public int getVariantCount();

  public boolean accepts( int type );

  /** Called by the owning SelectionProvider with its provider node and the
   *  experimental content node. */
  public void initialize( ProviderNode context, ContentNode node );

  public void reset();

  /** Returns the label of this selector. */
  public String getLabel();

  public Response getOrdering();
}
