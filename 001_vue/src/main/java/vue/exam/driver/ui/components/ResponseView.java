/*
 * View contract that displays a video response input's responses and exposes its Swing component.
 */
package vue.exam.driver.ui.components;

import javax.swing.JComponent;

import vue.exam.driver.ui.inputs.VideoResponseInput;

public interface ResponseView
{
  public void showResponses(final VideoResponseInput rc);
    
  public JComponent getComponent();
}
