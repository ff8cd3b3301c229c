/*
 * Connects one essay text area on a page to an essay item. Each edit from the text area reaches
 * handleInputEvent. The whole current text is checked for length and validity, and accepted edits
 * are saved. Single-character edits are batched under pendingLock, while larger edits flush the
 * batch and are saved at once. A listener registered with the ListenerRegistry can flush the batch
 * from outside. setInput replays saved changes into the model, getTitle reports the final
 * validation message, and reset detaches from both the text area and the registry.
 */
package vue.exam.driver.ui.controllers;

import com.dorlera.util.Validator;

import java.util.Iterator;

import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ViewMode;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.evaluators.ResponseRuleSet;
import vue.exam.driver.ui.components.EssayTextAreaComponent;
import vue.exam.driver.ui.components.CompletionListener;
import vue.exam.driver.ui.components.PageComponent;
import vue.exam.driver.ui.components.essay.EssayHtmlUtils;
import vue.exam.driver.ui.components.essay.IncrementalHTMLInput;
import vue.exam.driver.ui.controllers.validator.InputValidator;
import vue.exam.driver.ui.controllers.validator.ValidationMode;
import vue.exam.driver.ui.dialog.MessageDialogFactory;
import vue.exam.driver.ui.inputs.CompoundInput;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.driver.control.items.EssayItem;

public final class EssayInputController extends BaseInputController
      <EssayItem> implements CompletionListener {
   private static final String[] text = decode(new String[] {
         "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""});
   private static final Logger logger = Logger.getLogger(
         EssayInputController.class);
   private static final String emptyText = "";
   /**
    * Number of single-character changes collected before they are saved as one compound input.
    */
   private static final Integer defaultBatchSize = 50;
   private final MessageDialogFactory dialog;

   /**
    * Guarded by pendingLock. After each save it is replaced rather than cleared, so a compound
    * already handed to saveResponse is never changed afterwards.
    */
   CompoundInput<IncrementalHTMLInput> pendingInput =
         new CompoundInput<IncrementalHTMLInput>();
   /**
    * Shared by handleInputEvent and FlushListener.flush so a flush cannot interleave with adding
    * to or saving the batch.
    */
   final Object pendingLock = new Object();
   private final int batchSize;
   final int componentIndex;
   private EssayTextAreaComponent textArea;
   private final InputValidator validator;
   /**
    * Registered in the constructor, then removed and set to null in reset.
    */
   private ComponentListener listener = new FlushListener();
   private final ListenerRegistry listenerRegistry;
   private final String validatorMessage;
   /**
    * Stops showMessage from opening a second dialog while one is already open.
    */
   private boolean dialogShowing;
   private final String dialogTitle;

   public EssayInputController(int sequenceNumber, ContentNode itemNode,
         EssayItem essayItem, PersistenceContext persistenceContext,
         ListenerRegistry listenerRegistry, ResourceContainer rc,
         InputValidator validator, MessageDialogFactory dialog) {
      super(sequenceNumber, essayItem, persistenceContext);
      Validator.notNull(text[12], listenerRegistry);
      Validator.notNull(text[8], itemNode);
      Validator.isEqual(text[9], NodeType.ESSAY_ITEM, itemNode.getType());
      Validator.notNull(text[14], rc);
      Validator.notNull(text[15], validator);
      Validator.notNull(text[7], dialog);
      this.listenerRegistry = listenerRegistry;
      this.validator = validator;
      this.dialog = dialog;
      // The listener is live from construction on; a flush before any edit finds the batch empty
      // and saves nothing.
      this.listenerRegistry.addListener(listener);
      Integer ici = (Integer) itemNode.getAttribute(
            AttributeKey.INPUT_COMPONENT_INDEX);
      if (ici == null) {
         // Without the component index the controller cannot find its text area, so construction
         // fails with the attribute key in the message.
         throw new IllegalStateException(text[11] + AttributeKey
               .INPUT_COMPONENT_INDEX + ')');
      }
      componentIndex = ici;
      batchSize = defaultBatchSize;
      final String textValidatorMessage = (String) itemNode.getAttribute(
            AttributeKey.VALIDATOR_MESSAGE);
      Message message = rc.getMessageResource(text[13], text[10]);
      // A validator message on the item node overrides the resource text, but the dialog title
      // always comes from the resource.
      validatorMessage = textValidatorMessage == null ? message.getText()
            : textValidatorMessage;
      dialogTitle = message.getTitle();
   }

   /**
    * Strings are stored XOR-encoded with a repeating five-character key.
    */
   private static String[] decode(String[] encoded) {
      final char[] key = {13, 87, 120, 83, 59};
      String[] decoded = new String[encoded.length];
      for (int n = 0; n < encoded.length; n++) {
         char[] chars = encoded[n].toCharArray();
         for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
         }
         decoded[n] = new String(chars).intern();
      }
      return decoded;
   }

   @Override
   protected boolean handleInputEvent(final InputEvent e) {
      boolean isValidated;
      final IncrementalHTMLInput value = (IncrementalHTMLInput) e.getInput();
      try {
         // Validation runs on the whole current text of the area, converted from HTML to plain
         // text, not on the single change in the event.
         final String html = ((IncrementalHTMLInput) textArea.getDescriptor())
               .getHtml();
         final String stringValue = EssayHtmlUtils.toPlainText(html);
         // Plain text over 50000 characters is rejected without calling the validator. For
         // example, 50001 characters shows a dialog and the change is not saved.
         if (stringValue.length() <= 50000) {
            isValidated = validator.validate(ValidationMode.INTERMEDIATE,
                  stringValue);
         } else {
            dialog.create(text[6]).getDefaultButton();
            isValidated = false;
         }
      } catch (OutOfMemoryError ex) {
         // Converting very large HTML can exhaust memory; this is treated as a failed validation
         // and logged instead of propagating.
         isValidated = false;
         logger.error(text[5] + ex.getMessage());
         logger.error(text[4]);
      }
      if (!isValidated) {
         // A rejected change is never saved or added to the batch.
         return false;
      } else {
         // changes longer than one character flush the pending batch and are
         // saved at once; single-character changes are collected and saved
         // together once the batch is full.
         if (value.getRawLength() > 1) {
            // Example: with 49 single characters pending, a change of raw length 10 first saves
            // those 49 as one compound, then saves itself. If a 50th single character arrives
            // instead, it fills the batch and all 50 are saved together.
            synchronized (pendingLock) {
               if (pendingInput.size() > 0) {
                  saveResponse(componentIndex, pendingInput);
                  pendingInput = new CompoundInput<IncrementalHTMLInput>();
               }
            }
            saveResponse(componentIndex, value);
         } else {
            synchronized (pendingLock) {
               pendingInput.add(value);
               if (pendingInput.size() >= batchSize) {
                  saveResponse(componentIndex, pendingInput);
                  pendingInput = new CompoundInput<IncrementalHTMLInput>();
               }
            }
         }
         return true;
      }
   }

   private void showMessage(String message) {
      if (!dialogShowing) {
         dialogShowing = true;
         try {
            // The finally block clears the flag even if the dialog throws, so later messages can
            // still be shown.
            dialog.create(new Message(dialogTitle, message)).getDefaultButton();
         } finally {
            dialogShowing = false;
         }
      }
   }

   @Override
   protected void applyActiveState(final boolean active) {
      textArea.setActive(active);
   }

   @Override
   protected void bindComponents(final PageComponent[] pageComponents) {
      // The component at componentIndex must be an essay text area, or the cast fails. Its initial
      // descriptor is one INSERT at offset 0 whose length equals the stored HTML length.
      textArea = (EssayTextAreaComponent) pageComponents[componentIndex];
      textArea.addListener(this);
      final String htmlContent = getModel().getHtml();
      IncrementalHTMLInput initialInput =
            new IncrementalHTMLInput(IncrementalHTMLInput.ChangeType.INSERT, 0,
                  htmlContent.length(), htmlContent);
      textArea.setDescriptor(initialInput);
      textArea.setActive(isActive());
      textArea.addValidationListener(this);
      textArea.setInputValidator(validator);
   }

   @Override
   public void reset() {
      // After reset, bindComponents must run again before getTitle or applyActiveState, since both
      // use textArea.
      if (textArea != null) {
         textArea.removeListener(this);
         textArea.removeValidationListener(this);
         textArea.setInputValidator(null);
         textArea = null;
      }
      listenerRegistry.removeListener(listener);
      listener = null;
   }

   @Override
   public String getTitle() {
      final IncrementalHTMLInput value =
            (IncrementalHTMLInput) textArea.getDescriptor();
      // FINAL mode is used here, unlike the INTERMEDIATE checks made on each edit.
      return validate(ValidationMode.FINAL, EssayHtmlUtils.toPlainText(
            value.getHtml()));
   }

   private String validate(ValidationMode mode, String s) {
      Validator.notNull(text[0], mode);
      // Null or empty text counts as valid and yields the empty message. Otherwise the validator
      // message is returned only when validation fails.
      if (s != null && s.length() > 0) {
         if (!validator.validate(mode, s)) {
            return validatorMessage;
         } else {
            return emptyText;
         }
      } else {
         return emptyText;
      }
   }

   @Override
   public void applyCorrectResponse(final ResponseRuleSet ruleSet) {
   }

   @Override
   public void applyIncorrectResponse(final ResponseRuleSet ruleSet) {
   }

   @Override
   public void setViewMode(ViewMode viewMode, ResponseRuleSet ruleSet) {
   }

   @Override
   public void showResponse(ResponseRuleSet ruleSet) {
   }

   @Override
   public void setInput(int ici, InputDescriptor input) {
      // Only this controller's own component index is accepted. A single incremental change is
      // applied directly, a compound applies each change in iteration order, and any other
      // descriptor type is rejected.
      if (ici != componentIndex) {
         throw new IllegalArgumentException(text[2]);
      }
      if (input == null) {
         throw new IllegalArgumentException(text[3]);
      }
      EssayItem m = getModel();
      if (input instanceof IncrementalHTMLInput) {
         IncrementalHTMLInput htmlInput = (IncrementalHTMLInput) input;
         m.applyChange(htmlInput);
      } else {
         if (input instanceof CompoundInput) {
            final CompoundInput compoundInput = (CompoundInput) input;
            for (Iterator it = compoundInput.list(); it.hasNext(); ) {
               final IncrementalHTMLInput val = (IncrementalHTMLInput)
                     it.next();
               m.applyChange(val);
            }
         } else {
            throw new IllegalArgumentException(text[1]);
         }
      }
   }

   @Override
   public void onCompletion() {
      // Shows the validator message whatever the current text is; a dialog already open suppresses
      // it.
      this.showMessage(validatorMessage);
   }

   /**
    * Saves any pending batch when the registry asks for a flush, and always starts a new empty
    * batch.
    */
   private class FlushListener implements ComponentListener {
      @Override
      public void flush() {
         synchronized (pendingLock) {
            if (pendingInput.size() > 0) {
               saveResponse(componentIndex, pendingInput);
            }
            pendingInput = new CompoundInput<IncrementalHTMLInput>();
         }
      }
   }
}
