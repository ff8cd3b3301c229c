/*
 * Orders window descriptors ascending by their sort keys' own compareTo ordering; a null
 * descriptor throws.
 */
package vue.exam.driver.ui.components;

import java.util.Comparator;

import vue.exam.driver.ui.controller.windows.WindowDescriptor;

/**
 * Comparator for window descriptors.
 */
class WindowDescriptorComparator implements Comparator<WindowDescriptor> {

  WindowDescriptorComparator() {
  }

  @Override
  public int compare(WindowDescriptor d1, WindowDescriptor d2) {
    return d1.getSortKey().compareTo(d2.getSortKey());
  }
}
