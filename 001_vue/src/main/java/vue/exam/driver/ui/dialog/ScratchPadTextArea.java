/*
 * Provides an editable scratch text area inside an option dialog, backed by a FilteredDocument
 * that an input validator checks. Document changes reach a DocumentChangeListener and an
 * UndoableEditCollector, and a ScratchPadInputHandler is built with the sequencer's input buffer
 * and a bundle size of 50, while performSetInput applies incoming edits back to the document.
 * saveToMemento detaches both listeners and returns the handler's pending edit. restoreFromMemento
 * swaps in a saved document and undo manager, reattaches the listeners and refreshes the undo and
 * redo buttons. Because restoreFromMemento reads both buttons, setUndoButtons must run before it.
 */
package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.persistence.PersistenceContext;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.ui.OptionSelectedListener;
import vue.exam.core.ui.swing.components.JTextAreaEx;
import vue.exam.driver.ErrorReporter;
import vue.exam.driver.control.sequencing.InputBuffer;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.components.CompletionListener;
import vue.exam.driver.ui.components.CoalescingUndoableEdit;
import vue.exam.driver.ui.components.FilteredDocument;
import vue.exam.driver.ui.components.InputEventDispatcher;
import vue.exam.driver.ui.components.ValidatedInputComponent;
import vue.exam.driver.ui.components.documentsearch.DocumentSearchPanel;
import vue.exam.driver.ui.components.documentsearch.DocumentTextSearcher;
import vue.exam.driver.ui.controllers.validator.DefaultInputValidator;
import vue.exam.driver.ui.controllers.validator.InputValidator;
import vue.exam.driver.ui.inputs.IncrementalStringInput;
import vue.exam.driver.ui.inputs.InputDescriptor;
import vue.exam.driver.ui.inputs.InputEvent;
import vue.exam.driver.ui.inputs.InputListener;

public class ScratchPadTextArea extends JTextAreaEx implements
                                                             Restorable,
                                                             OptionSelectedListener,
                                                             ValidatedInputComponent
{
   /**
    * Ten constants used as argument names for Validator.notNull and as resource keys; index 5 is
    * the first argument of every getPropertyResource call, with 4, 2 and 9 as the property names.
    */
   private static final String[] STRINGS;
   static final private Integer DEFAULT_BUNDLE_SIZE;
   static final Category LOG;
   /**
    * Each name is both the action's name and its action-map key, so the input-map binding in
    * setUndoButtons reaches the action through the same string.
    */
   private static final String REDO_ACTION_NAME;
   private static final String UNDO_ACTION_NAME;

   static
   {
      REDO_ACTION_NAME = decode("");
      UNDO_ACTION_NAME = decode("");

      STRINGS = new String[]
      {
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode("")
      };

      DEFAULT_BUNDLE_SIZE = 50;
      LOG = Logger.getLogger(ScratchPadTextArea.class);
   }

   // Decodes an obfuscated string constant by XOR-ing each character with a repeating five-value key.
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();

      for (int index = 0; index < chars.length; index++)
      {
         char c = chars[index];

         // The key repeats every five characters: at index 7, 7 % 5 = 2, so that character is
         // XORed with 'd'. XOR undoes itself, so applying the same key again restores the input.
         switch (index % 5)
         {
            case 0:
               c = (char) (c ^ 'n');
               break;
            case 1:
               c = (char) (c ^ 17);
               break;
            case 2:
               c = (char) (c ^ 'd');
               break;
            case 3:
               c = (char) (c ^ '%');
               break;
            default:
               c = (char) (c ^ 12);
         }

         chars[index] = c;
      }

      return new String(chars).intern();
   }

   final PersistenceContext                       transactionalSystem;
   final ErrorReporter                            errorHandler;
   final String                                   itemName;
   /**
    * Not final because restoreFromMemento replaces it with the saved document, so code must read
    * this field each time rather than keep a copy.
    */
   FilteredDocument                     filteredDocument;
   final InputValidator                           inputValidator;
   final private DocumentListener                 documentListener;
   final private UndoableEditListener             undoableEditListener;
   final ScratchPadInputHandler                   controller;
   /**
    * Replaced together with filteredDocument in restoreFromMemento, which is why the undo and redo
    * actions fetch it through getUndoManager on every call.
    */
   CoalescingUndoableEdit                         undoManager;
   final private ResourceContainer                resourceContainer;
   private final InputEventDispatcher             notifier;
   OptionDialogButton                   undoButton;
   OptionDialogButton                   redoButton;
   final Object                                   undoRedoLock;
   static final long                              serialVersionUID = -1060013689725298670L;
   DialogButton                         selection;
   private DocumentSearchPanel                    searchPanel;

   public final void addInputListener(InputListener listener)
   {
      notifier.addListener(listener);
   }

   /**
    * The enclosing OptionDialogPanel and RestorableDialog can only be found once the component is
    * attached to a parent. The text area registers as the dialog's restorable, adds a
    * SelectionWindowListener to the dialog and subscribes to the panel's option selections.
    */
   public void addNotify()
   {
      super.addNotify();

      OptionDialogPanel panel = OptionDialogPanel.findPanelInAncestry(this);

      SelectionWindowListener selectionWindowListener = new SelectionWindowListener(this, panel, null);

      RestorableDialog dialog = DialogLocator.findRestorableDialog(this);

      dialog.addRestorable(this);
      dialog.addWindowListener(selectionWindowListener);

      panel.addOptionSelectedListener(this);

      // Boolean.parseBoolean gives true only for the text "true" in any letter case, so a missing
      // or misspelt property turns line wrap off.
      setLineWrap(Boolean.parseBoolean(resourceContainer.getPropertyResource(
            STRINGS[5], STRINGS[9])));

      // Queued with invokeLater so the focus request runs after the current event has finished
      // attaching the component.
      SwingUtilities.invokeLater(new FocusRequester(this));
   }

   public void addValidationListener(CompletionListener listener)
   {
      filteredDocument.addValidationListener(listener);
   }

   final CoalescingUndoableEdit getUndoManager()
   {
      return undoManager;
   }

   public void handleInputEvent(InputEvent inputEvent)
   {
      onInputEvent(inputEvent);
   }

   protected final void onInputEvent(InputEvent inputEvent)
   {
      notifier.fireEvent(inputEvent);
   }

   /**
    * Maps the pressed button's action command to a DialogButton and runs the matching clipboard
    * operation; any other button leaves the text untouched.
    */
   public void optionSelected(JButton button)
   {
      DialogButton dialogButton = DialogButton.buttonForId(button.getActionCommand());

      if (DialogButton.COPY == dialogButton)
      {
         copy();
      }

      if (DialogButton.CUT == dialogButton)
      {
         cut();
      }

      if (DialogButton.PASTE == dialogButton)
      {
         paste();
      }
   }

   /**
    * Reports the whole document as one insertion built from offset 0, the text length and the
    * text; for "abc" that is 0, 3 and "abc".
    */
   protected InputDescriptor performGetInput()
   {
      try
      {
         String wholeText = filteredDocument.getText(0, filteredDocument.getLength());
         return new IncrementalStringInput(0, wholeText.length(), wholeText,
               IncrementalStringInput.InputChangeType.INSERTION);
      }
      catch (BadLocationException e)
      {
         // The range is exactly the document's extent; any rejection is rethrown unchecked, with
         // the original exception kept as its cause.
         throw (IllegalStateException) new IllegalStateException(e.getMessage()).initCause(e);
      }
   }

   /**
    * Applies one incremental edit to the document. When the edit is not controlled, both listeners
    * are detached while it is applied, so the change is neither reported again as input nor
    * recorded for undo. They are reattached afterwards.
    */
   protected void performSetInput(InputDescriptor _input, boolean controlled)
   {

      Validator.notNull(STRINGS[8], _input);

      if (!controlled)
      {
         filteredDocument.removeUndoableEditListener(undoableEditListener);
         filteredDocument.removeDocumentListener(documentListener);
      }

      try
      {
         IncrementalStringInput input = (IncrementalStringInput) _input;

         if (IncrementalStringInput.InputChangeType.INSERTION.equals(input.getChangeType()))
         {
            filteredDocument.insertString(input.getOffset(), input.getChange(), null);
         }
         else
         {
            if (IncrementalStringInput.InputChangeType.DELETION.equals(input.getChangeType()))
            {
               filteredDocument.remove(input.getOffset(), input.getLength());
            }
            else
            {
               // Any change type other than insertion or deletion is applied as a replacement:
               // with offset 2, length 3 and change "xy", the text "abcdefg" becomes "abfg" and
               // then "abxyfg".
               filteredDocument.remove(input.getOffset(), input.getLength());
               filteredDocument.insertString(input.getOffset(), input.getChange(), null);
            }
         }
      }
      catch (BadLocationException e)
      {
         throw (IllegalStateException) new IllegalStateException(e.getMessage()).initCause(e);
      }

      if (!controlled)
      {
         filteredDocument.addDocumentListener(documentListener);
         filteredDocument.addUndoableEditListener(undoableEditListener);
      }
   }

   public void removeValidationListener(CompletionListener listener)
   {
      filteredDocument.removeValidationListener(listener);
   }

   /**
    * The argument must be an InputBinding. Only the document listener is removed from the outgoing
    * document here, because saveToMemento detaches the undoable-edit listener. Both are attached
    * to the restored document after the swap.
    */
   public void restoreFromMemento(Object obj)
   {
      InputBinding inputBinding = (InputBinding) obj;

      filteredDocument.removeDocumentListener(documentListener);
      filteredDocument = inputBinding.getDocument();
      setDocument(filteredDocument);
      undoManager = inputBinding.getSource();
      filteredDocument.addDocumentListener(documentListener);
      filteredDocument.addUndoableEditListener(undoableEditListener);
      controller.restorePending(inputBinding);

      synchronized (undoRedoLock)
      {
         undoButton.setEnabled(undoManager.canUndo());
         redoButton.setEnabled(undoManager.canRedo());
      }

      filteredDocument.setInputValidator(inputValidator);
      // setCaretPosition throws IllegalArgumentException if the saved index lies outside the
      // restored document.
      setCaretPosition(inputBinding.getIndex());
   }

   /**
    * Detaches both listeners so later edits are not reported or recorded into the saved state,
    * then returns the result of takeEdit; restoreFromMemento reattaches them.
    */
   public Object saveToMemento()
   {
      filteredDocument.removeDocumentListener(documentListener);
      filteredDocument.removeUndoableEditListener(undoableEditListener);
      return controller.takeEdit();
   }

   public void setInputValidator(InputValidator validator)
   {
      filteredDocument.setInputValidator(validator);
   }

   /**
    * Both buttons must be non-null, because they get action listeners and enabled states at the
    * end of this method and are read by restoreFromMemento.
    */
   public void setUndoButtons(OptionDialogButton undoButton, OptionDialogButton redoButton)
   {
      synchronized (undoRedoLock)
      {
         this.undoButton = undoButton;
         this.redoButton = redoButton;
      }

      AbstractAction undoAction = new AbstractAction(UNDO_ACTION_NAME)
      {
         private static final long serialVersionUID = 2102557800211142138L;

         public void actionPerformed(ActionEvent e)
         {
            synchronized (undoRedoLock)
            {
               // Fetched on each call so an undo manager swapped in by restoreFromMemento is used,
               // not the one present when the action was built.
               CoalescingUndoableEdit undoManager = getUndoManager();

               // A keystroke with nothing to undo changes nothing; otherwise both buttons are
               // reset from the manager's new state.
               if (undoManager.canUndo())
               {
                  undoManager.undo();
                  ScratchPadTextArea.this.undoButton.setEnabled(undoManager.canUndo());
                  ScratchPadTextArea.this.redoButton.setEnabled(undoManager.canRedo());
               }
            }

            requestFocusInWindow();
         }

         public Object clone() throws CloneNotSupportedException
         {
            return super.clone();
         }

      };

      getActionMap().put(UNDO_ACTION_NAME, undoAction);
      // The char 'Z' widens to key code 90, the same value as KeyEvent.VK_Z, so this binds the
      // Ctrl+Z key press; 'Y' works the same way for redo.
      getInputMap().put(KeyStroke.getKeyStroke('Z', java.awt.event.InputEvent.CTRL_MASK), UNDO_ACTION_NAME);

      AbstractAction redoAction = new AbstractAction(REDO_ACTION_NAME)
      {
         private static final long serialVersionUID = 2297035076427322334L;

         public void actionPerformed(ActionEvent e)
         {
            synchronized (undoRedoLock)
            {
               CoalescingUndoableEdit undoManager = getUndoManager();

               if (undoManager.canRedo())
               {
                  undoManager.redo();
                  ScratchPadTextArea.this.undoButton.setEnabled(undoManager.canUndo());
                  ScratchPadTextArea.this.redoButton.setEnabled(undoManager.canRedo());
               }
            }
            requestFocusInWindow();
         }

         public Object clone() throws CloneNotSupportedException
         {
            return super.clone();
         }

      };

      getActionMap().put(REDO_ACTION_NAME, redoAction);
      getInputMap().put(KeyStroke.getKeyStroke('Y', java.awt.event.InputEvent.CTRL_MASK), REDO_ACTION_NAME);

      AbstractAction noAction = new AbstractAction()
      {
         private static final long serialVersionUID = -578964140846308086L;

         public void actionPerformed(ActionEvent e)
         {
         }

         public Object clone() throws CloneNotSupportedException
         {
            return super.clone();
         }

      };
      // Adding the masks acts as a bitwise OR because they are separate bits (1 + 2 = 3), so the
      // keystroke is Ctrl+Shift+O.
      getInputMap().put(KeyStroke.getKeyStroke('O',
            java.awt.event.InputEvent.SHIFT_MASK + java.awt.event.InputEvent.CTRL_MASK), noAction);

      // The buttons forward to the same action objects as the keystrokes, and each starts enabled
      // only if the current undo manager can undo or redo.
      synchronized (undoRedoLock)
      {
         CoalescingUndoableEdit undoManager = getUndoManager();

         this.undoButton.addActionListener(new ActionDelegateListener(undoAction));
         this.undoButton.setEnabled(undoManager.canUndo());

         this.redoButton.addActionListener(new ActionDelegateListener(redoAction));
         this.redoButton.setEnabled(undoManager.canRedo());
      }
   }

   public void setDocumentSearchPanel(DocumentSearchPanel searchPanel)
   {
      this.searchPanel = searchPanel;

      AbstractAction action = new AbstractAction()
      {
         static final long serialVersionUID = 8764389060809757101L;

         public void actionPerformed(ActionEvent e)
         {
            searchPanel.setVisible(true);
            searchPanel.takeFocus();
         }

      };

      getInputMap().put(KeyStroke.getKeyStroke(STRINGS[7]), action);

      searchPanel.addActionListener(new SearchPanelHider(this, searchPanel));
      searchPanel.configure(new DocumentTextSearcher(this));
   }

   public ScratchPadTextArea(Sequencer sequencer, PersistenceContext persistentContext, ResourceContainer container,
         ErrorReporter errorHandler)
   {
      filteredDocument = new FilteredDocument();
      undoableEditListener = new UndoableEditCollector(this);
      notifier = new InputEventDispatcher();
      undoRedoLock = new Object();
      selection = DialogButton.CLOSE;

      Validator.notNull(STRINGS[1], sequencer);
      Validator.notNull(STRINGS[3], persistentContext);
      Validator.notNull(STRINGS[0], container);
      Validator.notNull(STRINGS[6], errorHandler);

      resourceContainer = container;
      this.errorHandler = errorHandler;
      setDocument(filteredDocument);
      transactionalSystem = persistentContext;

      itemName = sequencer.getCurrentItem().getName();

      InputBuffer inputBuffer = sequencer.getInputBuffer();

      inputValidator = new DefaultInputValidator();
      documentListener = new DocumentChangeListener(this, null);

      filteredDocument.addDocumentListener(documentListener);
      filteredDocument.setInputValidator(inputValidator);

      String propName = STRINGS[4];
      // The undo manager's initial size and growth amount come from resource properties parsed as
      // decimal integers, so "20" gives 20; a missing or non-numeric value throws
      // NumberFormatException.
      int initialSize  = Integer.valueOf(resourceContainer.getPropertyResource(STRINGS[5], propName)).intValue();

      String amountName = STRINGS[2];
      int growthAmount = Integer.valueOf(resourceContainer.getPropertyResource(STRINGS[5], amountName)).intValue();

      undoManager = new CoalescingUndoableEdit(initialSize, growthAmount);

      filteredDocument.addUndoableEditListener(undoableEditListener);
      controller = new ScratchPadInputHandler(this, this, DEFAULT_BUNDLE_SIZE, inputBuffer, null);
   }
}
