/*
 * Connects a toggle button on a page to a flag item. The button's initial state comes from the
 * model's checked value, and each input event from it is saved as given. Other page components can
 * be linked through an optional index list. A left click on a linked component, while the
 * controller is active, focuses the button, flips its value and sends the new value through
 * processEvent. setInput writes a boolean input back into the model's checked state.
 */
package vue.exam.driver.ui.controllers;

import com.dorlera.util.Validator;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ViewMode;
import vue.exam.core.persistence.PersistenceContext;
import vue.exam.driver.control.evaluators.ResponseRuleSet;
import vue.exam.driver.ui.components.PageComponent;
import vue.exam.driver.ui.components.ToggleButtonComponent;
import vue.exam.driver.ui.inputs.BooleanInput;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;
import vue.exam.driver.ErrorReporter;
import vue.exam.driver.control.items.FlagItem;

/**
 * Controls a GUI component that sets a single flag: a toggle button.
 */
public final class ToggleButtonController extends BaseInputController<FlagItem>
      implements MouseListener {
   private static final String[] text = decode(new String[] {
         "", "", "", "", "", "", "", ""});
   private final int componentIndex;
   private ToggleButtonComponent toggle;
   private PageComponent[] pageComponents;
   private final ErrorReporter errorHandler;
   /**
    * May be null when the node has no page component indexes; bindComponents then links no extra
    * components.
    */
   private final Integer[] pageIndexes;

   /**
    * If the node lists page component indexes, clicks on those components
    * toggle this button and move the focus to it.
    */
   public ToggleButtonController(final int sequenceNumber,
         final ContentNode itemNode, FlagItem model,
         PersistenceContext persistence,
         ErrorReporter errorReporter) {
      super(sequenceNumber, model, persistence);
      Validator.notNull(text[6], errorReporter);
      Validator.notNull(text[4], itemNode);
      // Only flag item nodes can drive this controller; any other node type is rejected with its
      // type in the message.
      if (!itemNode.getType().equals(NodeType.FLAG_ITEM)) {
         throw new IllegalArgumentException(
               text[5] + itemNode.getType() + "");
      }
      errorHandler = errorReporter;
      final Integer ii = (Integer) itemNode.getAttribute(
            AttributeKey.INPUT_COMPONENT_INDEX);
      if (ii == null) {
         throw new IllegalStateException(text[7] +
               AttributeKey.INPUT_COMPONENT_INDEX + ')');
      }
      this.componentIndex = ii;
      pageIndexes = (Integer[]) itemNode.getAttribute(
            AttributeKey.PAGE_COMPONENT_INDEXES);
   }

   /**
    * Strings are stored XOR-encoded with a repeating five-character key.
    */
   private static String[] decode(String[] encoded) {
      final char[] key = {104, 104, 15, 26, 78};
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
      // Every event is saved without validation and always accepted.
      saveResponse(componentIndex, e.getInput());
      return true;
   }

   @Override
   protected void applyActiveState(final boolean active) {
      toggle.setActive(active);
   }

   @Override
   public void mouseClicked(final MouseEvent e) {
      // Only a left-button click while the controller is active has any effect.
      if (e.getButton() == MouseEvent.BUTTON1 && isActive()) {
         try {
            Object source = e.getSource();
            for (PageComponent pageComponent : pageComponents) {
               // The first linked component equal to the event source triggers one toggle, then
               // the loop stops.
               if (pageComponent.equals(source)) {
                  toggle.getComponent().requestFocus();
                  // The new value is the negation of the button's current descriptor, so each
                  // click flips it once.
                  toggle.setDescriptor(new BooleanInput(
                        !((BooleanInput) toggle.getDescriptor()).getValue()));
                  processEvent(new InputEvent(toggle,
                        toggle.getDescriptor()));
                  break;
               }
            }
         } catch (Throwable throwable) {
            // Any failure is passed to the error reporter instead of escaping from the mouse
            // handler.
            errorHandler.report(throwable);
         }
      }
   }

   @Override
   public void mouseEntered(MouseEvent e) {
   }

   @Override
   public void mouseExited(MouseEvent e) {
   }

   @Override
   public void mousePressed(MouseEvent e) {
   }

   @Override
   public void mouseReleased(MouseEvent e) {
   }

   @Override
   protected void bindComponents(final PageComponent[] pageComponents) {
      this.toggle = (ToggleButtonComponent) pageComponents[componentIndex];
      toggle.addListener(this);
      // The button starts in the model's stored checked state.
      BooleanInput flag = new BooleanInput(getModel().isChecked());
      toggle.setDescriptor(flag);
      toggle.setActive(isActive());
      if (pageIndexes != null) {
         this.pageComponents = new PageComponent[pageIndexes.length];
         for (int i = 0, is = pageIndexes.length; i < is; i++) {
            // Each stored index refers to the same page component array as componentIndex. This
            // controller listens for mouse events on every linked Swing component.
            this.pageComponents[i] = pageComponents[pageIndexes[i]];
            this.pageComponents[i].getComponent().addMouseListener(this);
         }
      }
   }

   @Override
   public void reset() {
      // Only the toggle's input listener is removed; the mouse listeners added in bindComponents
      // stay attached.
      if (toggle != null) {
         toggle.removeListener(this);
         toggle = null;
      }
   }

   @Override
   public String getTitle() {
      // A toggle button has no validation message to report.
      return null;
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
   public void showResponse(ResponseRuleSet set) {
   }

   @Override
   public void setInput(int ici, InputDescriptor input) {
      if (ici != componentIndex) {
         throw new IllegalArgumentException(text[1]);
      }
      Validator.notNull(text[3], input);
      // The input must be non-null and a BooleanInput or a subclass, and the mismatch message
      // names both classes. Its value becomes the model's checked state.
      if (!BooleanInput.class.isAssignableFrom(input.getClass())) {
         throw new IllegalArgumentException(
               text[2] + BooleanInput.class + text[0] + input.getClass()
         );
      }
      FlagItem m = getModel();
      m.setChecked(((BooleanInput) input).getValue());
   }
}
