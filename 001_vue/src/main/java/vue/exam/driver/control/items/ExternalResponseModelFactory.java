/*
 * Builds external-item models and their controllers, and shares one ExternalItemHandler and one
 * PersistenceContext among them. createModel passes this factory to each model. createController
 * first has the handler prepare the node, then builds an ExternalItemController around the model.
 * That model must be an ExternalItemModel, or the cast throws a ClassCastException. The
 * constructor stores its arguments without checking them.
 */
package vue.exam.driver.control.items;

import com.dorlera.util.Validator;

import vue.exam.core.content.ContentNode;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.driver.ui.components.legacyexternalitem.com.ExternalItemHandler;
import vue.exam.driver.ui.controllers.ExternalItemController;
import vue.exam.driver.ui.controllers.ItemInputController;

public final class ExternalResponseModelFactory implements ItemFactory {

   private final ExternalItemHandler factory;
   private final PersistenceContext persistence;
   /**
    * Passed as the first argument to the Validator null check on the item node.
    */
   private static final String ARGUMENT_NAME = decode("");

   // Reverses the XOR cipher applied to the string constant.
   private static String decode(final String encoded) {
      final char[] chars = encoded.toCharArray();
      int index = 0;
      while (index < chars.length) {
         int key;
         switch(index % 5) {
            case 0:
               key = 9;
               break;
            case 1:
               key = 120;
               break;
            case 2:
               key = 90;
               break;
            case 3:
               key = 19;
               break;
            default:
               key = 1;
               break;
         }
         chars[index] ^= key;
         index++;
      }
      return new String(chars).intern();
   }

   public ExternalResponseModelFactory(ExternalItemHandler factory,
                                       PersistenceContext persistence) {
      this.factory = factory;
      this.persistence = persistence;
   }

   @Override
   public ResponseModel createModel(ContentNode itemNode) {
      Validator.notNull(ARGUMENT_NAME, itemNode);
      return new ExternalItemModel(itemNode, this, factory);
   }

   @Override
   public ItemInputController createController(final int padOrder, final ContentNode node,
         final ResponseModel model) {
      // The handler prepares the node before the controller that uses the handler is created.
      factory.prepareItem(node);
      return new ExternalItemController(padOrder, node, (ExternalItemModel)model,
         persistence, factory);
   }
}
