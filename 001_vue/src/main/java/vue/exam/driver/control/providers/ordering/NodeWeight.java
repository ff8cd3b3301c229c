/*
 * Maps a content area to an integer weight.
 */
package vue.exam.driver.control.providers.ordering;

import vue.exam.core.content.ContentNode;

interface NodeWeight {
  int weigh(ContentNode pArea);
}
