package vue.exam.driver.ui.components.essay;

import com.dorlera.util.Validator;

import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import vue.exam.core.ui.swing.components.JTextPaneEx;
import vue.exam.driver.ui.components.CoalescingUndoableEdit;
import vue.exam.driver.ui.components.ColorSchemeOption;
import vue.exam.driver.ui.components.DocumentInputComponent;
import vue.exam.driver.ui.components.EssayTextAreaComponent;
import vue.exam.driver.ui.components.ZoomFactorHolder;
import vue.exam.driver.ui.controllers.EssayToolbarType;
import vue.exam.driver.ui.inputs.CompoundInput;
import vue.exam.driver.ui.inputs.InputDescriptor;

/**
 * Joins the parts of an essay: the text pane and its document, the toolbar, the word and character counters and the footer.
 * It reports each change of the text to the essay component as HTML, keeps the counters and the style buttons up to date,
 * and gives the toolbar its actions through the text pane's action map.
 */
public final class EssayMediator
{
   /** Non-zero to leave the loops of the essay classes early. */
   public static int flag;

   /** Non-zero to leave the loops over styled fragments early. */
   public static int flowFlag;

   /** Name of the undo action in the text pane's action map. */
   public static final String UNDO_ACTION = "undo";

   /** Name of the redo action in the text pane's action map. */
   public static final String REDO_ACTION = "redo";

   /** Name of the bold action in the text pane's action map. */
   public static final String BOLD_ACTION = "font-bold";

   /** Name of the italic action in the text pane's action map. */
   public static final String ITALIC_ACTION = "font-italic";

   /** Name of the underline action in the text pane's action map. */
   public static final String UNDERLINE_ACTION = "font-underline";

   private final EssayDocument document;

   private final EssayButtonPanel toolbar;

   private final EssayCountersPanel counters;

   private final JComponent footer;

   private final CoalescingUndoableEdit undoableEdit;

   private EssayTextAreaComponent essayComponent;

   private JTextPaneEx textPane;

   private EssayToolbarType toolbarType = EssayToolbarType.NONE;

   private boolean wordCountEnabled;

   private boolean characterCountEnabled;

   /** Whether changes of the document are reported; not while an input is shown. */
   private boolean reporting = true;

   /**
    * @param document the essay text.
    * @param toolbar the edit and style buttons.
    * @param counters the word and character counters.
    * @param footer shown under the text.
    * @param undoableEdit the undo history of the text.
    */
   public EssayMediator(EssayDocument document, EssayButtonPanel toolbar, EssayCountersPanel counters, JComponent footer,
         CoalescingUndoableEdit undoableEdit)
   {
      Validator.notNull("document", document);
      Validator.notNull("toolbar", toolbar);
      Validator.notNull("counters", counters);
      Validator.notNull("footer", footer);
      Validator.notNull("undoableEdit", undoableEdit);
      this.document = document;
      this.toolbar = toolbar;
      this.counters = counters;
      this.footer = footer;
      this.undoableEdit = undoableEdit;
      document.setMediator(this);
      toolbar.setMediator(this);
      counters.setMediator(this);
      document.addDocumentListener(new ChangeReporter());
   }

   /**
    * @param essayComponent told of each change of the text.
    */
   public void setEssayComponent(EssayTextAreaComponent essayComponent)
   {
      this.essayComponent = essayComponent;
   }

   /**
    * Shows the document in the text pane and puts the undo, redo and style actions in its action map.
    *
    * @param textPane the essay's text pane.
    */
   public void setTextPane(JTextPaneEx textPane)
   {
      this.textPane = textPane;
      textPane.setDocument(document);
      textPane.addCaretListener(document);
      document.addUndoableEditListener(toolbar);
      putAction(UNDO_ACTION, () -> undoOrRedo(true));
      putAction(REDO_ACTION, () -> undoOrRedo(false));
      putAction(BOLD_ACTION, document::bold);
      putAction(ITALIC_ACTION, document::italic);
      putAction(UNDERLINE_ACTION, document::underline);
   }

   private void putAction(String name, Runnable body)
   {
      textPane.getActionMap().put(name, new AbstractAction(name)
      {
         private static final long serialVersionUID = 1L;

         @Override
         public void actionPerformed(java.awt.event.ActionEvent e)
         {
            body.run();
         }
      });
   }

   private void undoOrRedo(boolean undo)
   {
      synchronized (undoableEdit)
      {
         try
         {
            if (undo)
            {
               undoableEdit.undo();
            }
            else
            {
               undoableEdit.redo();
            }
         }
         catch (CannotUndoException | CannotRedoException ex)
         {
            return;
         }
      }
      toolbar.updateState();
   }

   /**
    * @param type the toolbar shown.
    * @param countWords whether the words are counted.
    * @param countCharacters whether the characters are counted.
    */
   public void configure(EssayToolbarType type, boolean countWords, boolean countCharacters)
   {
      this.toolbarType = type;
      this.wordCountEnabled = countWords;
      this.characterCountEnabled = countCharacters;
      toolbar.configure();
      counters.configure();
      counters.updateLabels(text());
   }

   public EssayToolbarType getToolbarType()
   {
      return toolbarType;
   }

   public boolean isWordCountEnabled()
   {
      return wordCountEnabled;
   }

   public boolean isCharacterCountEnabled()
   {
      return characterCountEnabled;
   }

   public EssayButtonPanel getToolbarComponent()
   {
      return toolbar;
   }

   public EssayCountersPanel getCountComponent()
   {
      return counters;
   }

   public JComponent getFooterComponent()
   {
      return footer;
   }

   public DocumentInputComponent getDocumentInput()
   {
      return document;
   }

   public CoalescingUndoableEdit getUndoableEdit()
   {
      return undoableEdit;
   }

   /**
    * @param ident name of an action of the text pane (the edit actions of the text pane, or one put there by
    *           {@link #setTextPane(JTextPaneEx)}).
    * @return the action, or null if the text pane has none of that name.
    */
   public Action getAction(String ident)
   {
      return textPane.getActionMap().get(ident);
   }

   /**
    * Shows the styles at the caret on the style buttons.
    */
   public void updateStyleState(boolean bold, boolean italic, boolean underline)
   {
      toolbar.updateButtonStates(bold, italic, underline);
   }

   /**
    * Takes the colours of a new colour scheme on the toolbar and the counters.
    */
   public void applyStyle(ColorSchemeOption option)
   {
      toolbar.configureColor();
      counters.configureColor();
   }

   /**
    * Scales the toolbar and the counters.
    */
   public void setFontSize(ZoomFactorHolder zoom)
   {
      toolbar.apply(zoom);
      counters.apply(zoom);
   }

   /**
    * @param editable whether the candidate may change the text.
    */
   public void setEditable(boolean editable)
   {
      textPane.setEditable(editable);
      toolbar.setInputEnabled(editable);
   }

   /**
    * @return the whole text as HTML, as an insertion at the start.
    */
   public InputDescriptor getInputDescriptor()
   {
      final int length = document.getLength();
      try
      {
         return new IncrementalHTMLInput(IncrementalHTMLInput.ChangeType.INSERT, 0, length, document.exportAsHTML(0, length));
      }
      catch (BadLocationException e)
      {
         throw new IllegalStateException(e);
      }
   }

   /**
    * Makes the changes of an input (one change or a compound of changes) to the text without reporting them. The changes of
    * the initial input are not kept in the undo history.
    *
    * @param input an {@link IncrementalHTMLInput} or a {@link CompoundInput} of them.
    * @param initialChange whether the input is the initial text.
    * @throws IllegalArgumentException for another kind of input.
    */
   public void setInputDescriptor(InputDescriptor input, boolean initialChange)
   {
      reporting = false;
      if (initialChange)
      {
         document.removeUndoableEditListener(toolbar);
      }
      try
      {
         if (input instanceof IncrementalHTMLInput)
         {
            apply((IncrementalHTMLInput) input);
         }
         else if (input instanceof CompoundInput)
         {
            for (Iterator<?> it = ((CompoundInput<?>) input).list(); it.hasNext();)
            {
               apply((IncrementalHTMLInput) it.next());
            }
         }
         else
         {
            throw new IllegalArgumentException(String.valueOf(input));
         }
      }
      catch (BadLocationException e)
      {
         throw new IllegalArgumentException(e);
      }
      finally
      {
         reporting = true;
         if (initialChange)
         {
            document.addUndoableEditListener(toolbar);
         }
      }
      counters.updateLabels(text());
   }

   private void apply(IncrementalHTMLInput change) throws BadLocationException
   {
      switch (change.getChangeType())
      {
         case INSERT:
            document.insertHTML(change.getOffset(), change.getHtml());
            break;
         case REPLACE:
            document.replaceHTML(change.getOffset(), change.getRawLength(), change.getHtml());
            break;
         default:
            document.remove(change.getOffset(), change.getRawLength());
            break;
      }
   }

   private String text()
   {
      try
      {
         return document.getText(0, document.getLength());
      }
      catch (BadLocationException e)
      {
         throw new IllegalStateException(e);
      }
   }

   /**
    * Reports the changes of the text to the essay component and updates the counters.
    */
   private final class ChangeReporter implements DocumentListener
   {
      @Override
      public void insertUpdate(DocumentEvent e)
      {
         report(IncrementalHTMLInput.ChangeType.INSERT, e);
      }

      @Override
      public void removeUpdate(DocumentEvent e)
      {
         report(IncrementalHTMLInput.ChangeType.REMOVE, e);
      }

      @Override
      public void changedUpdate(DocumentEvent e)
      {
         report(IncrementalHTMLInput.ChangeType.REPLACE, e);
      }

      private void report(IncrementalHTMLInput.ChangeType type, DocumentEvent e)
      {
         if (!reporting)
         {
            return;
         }
         counters.updateLabels(text());
         if (essayComponent == null)
         {
            return;
         }
         try
         {
            final String html = type == IncrementalHTMLInput.ChangeType.REMOVE ? ""
                  : document.exportAsHTML(e.getOffset(), e.getLength());
            essayComponent.fireHtmlInput(new IncrementalHTMLInput(type, e.getOffset(), e.getLength(), html));
         }
         catch (BadLocationException ex)
         {
            throw new IllegalStateException(ex);
         }
      }
   }
}
