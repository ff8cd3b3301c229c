/*
 * Gives every content area weight 1, whatever area is passed.
 */
package vue.exam.driver.control.providers.ordering;

import vue.exam.core.content.ContentNode;

final class UnitNodeWeight implements NodeWeight {

  @Override
  public int weigh(ContentNode pArea) {
    return 1;
  }
}
