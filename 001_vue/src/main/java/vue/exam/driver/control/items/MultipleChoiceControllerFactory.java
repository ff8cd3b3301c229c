/*
 * Builds multiple-choice items and their input controllers. The constructor rejects any null
 * collaborator and reads the language code once, so every controller built later gets the same
 * LanguageCode instance. createModel passes this factory to each new MultipleChoiceItem.
 * createController casts the model to MultipleChoiceItem and hands the stored collaborators to a
 * new MultipleChoiceController, so it works only with models of that type.
 */
package vue.exam.driver.control.items;

import com.dorlera.util.Validator;

import vue.exam.core.content.ContentNode;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.core.resource.LanguageCode;
import vue.exam.core.resource.LanguageCodeFactory;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controllers.ItemInputController;
import vue.exam.driver.ui.controllers.MultipleChoiceController;
import vue.exam.driver.ui.dialog.MessageDialogFactory;

public final class MultipleChoiceControllerFactory implements ItemFactory {

  private static final String[] STRINGS = unmask("", "", "", "", "", "", "", "");

  public MultipleChoiceControllerFactory(vue.exam.driver.ErrorReporter errorReporter, ResourceContainer resourceContainer,
    PersistenceContext persistence, vue.exam.driver.ui.controller.ObjectProvider controllerState,
    MessageDialogFactory dialogFactory, LanguageCodeFactory languageCodeFactory) {
    Validator.notNull(STRINGS[1], errorReporter);
    Validator.notNull(STRINGS[4], resourceContainer);
    Validator.notNull(STRINGS[0], persistence);
    Validator.notNull(STRINGS[2], controllerState);
    Validator.notNull(STRINGS[5], dialogFactory);
    Validator.notNull(STRINGS[3], languageCodeFactory);
    this.persistence = persistence;
    this.resourceContainer = resourceContainer;
    // The error reporter is kept in the field named controllerFactory and passed to each
    // controller in that position.
    this.controllerFactory = errorReporter;
    this.controllerState = controllerState;
    this.dialogFactory = dialogFactory;
    // Read once and held in a final field, so every controller built later receives this same
    // LanguageCode.
    this.languageCode = languageCodeFactory.getValue();
  }

  // Strings are stored XOR-masked with a five-character key and unmasked at class load.
  private static String[] unmask(String... masked) {
    String[] plain = new String[masked.length];
    for (int index = 0; index < masked.length; index++) {
      char[] chars = masked[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int mask;
        switch (pos % 5) {
          case 0:
            mask = 43;
            break;
          case 1:
            mask = 75;
            break;
          case 2:
            mask = 109;
            break;
          case 3:
            mask = 101;
            break;
          default:
            mask = 119;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ mask);
      }
      plain[index] = new String(chars).intern();
    }
    return plain;
  }

  @Override
  public ResponseModel createModel(ContentNode node) {
    // A null node is rejected before any item is built.
    Validator.notNull(STRINGS[6], node);
    return new MultipleChoiceItem(node, this);
  }

  @Override
  public ItemInputController createController(int itemIndex, ContentNode node, ResponseModel model) {
    Validator.notNull(STRINGS[6], node);
    Validator.notNull(STRINGS[7], model);
    // Any ResponseModel that is not a MultipleChoiceItem makes this cast throw ClassCastException.
    return new MultipleChoiceController(itemIndex, node, (MultipleChoiceItem)model,
      persistence, resourceContainer, controllerState, controllerFactory, dialogFactory, languageCode);
  }

  private final LanguageCode languageCode;
  /**
   * Holds the error reporter supplied to the constructor.
   */
  private final vue.exam.driver.ErrorReporter controllerFactory;
  private final PersistenceContext persistence;
  private final vue.exam.driver.ui.controller.ObjectProvider controllerState;
  private final ResourceContainer resourceContainer;
  private final MessageDialogFactory dialogFactory;

}
