/*
 * Saves a plugin response controller's current component descriptor under that controller's index
 * whenever this listener is told of a change.
 */
package vue.exam.driver.ui.controllers;

class ParentNotifier
    implements ComponentListener
{
  final PluginResponseController controller;
  
  
  ParentNotifier(PluginResponseController controller) {
    this.controller = controller;
  }
  
  
  @Override
  public void notifyChanged() {
    controller.saveResponse(controller.getIndex(),controller.component.getDescriptor());
  }
  
}
