package vue.exam.driver.control.items;

import vue.exam.driver.ui.controllers.ItemInputController;

/**
 * Pushes the owner's highlight state to each of its controllers.
 */
class HighlightRunner implements Runnable {

   final ContentItem owner;

   HighlightRunner(final ContentItem owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      for(ItemInputController cont : owner.controllers) {
         cont.setHighlighted(owner.highlighted);
      }
   }
}
