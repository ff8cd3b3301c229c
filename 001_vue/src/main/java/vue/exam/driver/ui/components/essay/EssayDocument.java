package vue.exam.driver.ui.components.essay;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLDocument;
import javax.swing.undo.CompoundEdit;

import vue.exam.driver.ui.components.CompletionListener;
import vue.exam.driver.ui.components.DocumentInputComponent;
import vue.exam.driver.ui.components.ValidatingDocumentFilter;
import vue.exam.driver.ui.controllers.validator.InputValidator;

public class EssayDocument extends DefaultStyledDocument implements CaretListener, DocumentInputComponent {

   public static final int BOLD      = 1;
   public static final int ITALIC    = 2;
   public static final int UNDERLINE = 4;
   private static final long serialVersionUID = -5008207018567086164L;

   private final ValidatingDocumentFilter documentFilter =
      new ValidatingDocumentFilter();
   private final List            <UndoableEditEvent> editEventQueue     = new ArrayList<>(2);
   private final AtomicBoolean   inCompoundEdit   = new AtomicBoolean(false);
   private final String          name;
   private CaretEvent            lastCaretPosition;
   private EssayMediator         mediator;
   private int                   style;

   public EssayDocument() {
      this(stringTable[3]);
   }

   public EssayDocument(String name) {
      this.name = name;
      setDocumentFilter(documentFilter);
   }

   @Override
   public void addValidationListener(CompletionListener listener) {
      documentFilter.addValidationListener(listener);
   }

   public void bold() {
      styleSelectionRegion(BOLD);
   }

   /**
    * Updates the text attributes to match the new location
    * of the selection.
    *
    * @param e
    */
   @Override
   public void caretUpdate(CaretEvent e) {
      lastCaretPosition = e;

      int     dot           = e.getDot(), mark = e.getMark();
      boolean hasSelection  = (dot != mark);

      // Without a selection the style is taken from the character before the caret
      int     fudgeOffset   = (hasSelection)
                              ? 0
                              : 1;
      int     positionAdjust = Math.min(dot, mark) - fudgeOffset;
      AttributeSet attrs = getCharacterElement(positionAdjust)
                           .getAttributes();

      style = StyleConstants.isBold(attrs)
              ? BOLD
              : 0;
      style |= StyleConstants.isItalic(attrs)
               ? ITALIC
               : 0;
      style |= StyleConstants.isUnderline(attrs)
               ? UNDERLINE
               : 0;
      updateMediator(hasSelection);
   }

   private static void copyStyleRuns(StyledDocument source, StyledDocument target, int destinationOffset)
      throws BadLocationException {

      StyleRunSplitter splitter = new StyleRunSplitter(source);
      List<StyleRun>   runs     = splitter.getRuns();

      for (StyleRun run : runs) {
         target.setCharacterAttributes(run.getStart() + destinationOffset, run.getLength(), run.getAttributes(), true);
      }
   }

   public String exportAsHTML(int offs, int len) throws BadLocationException {
      return new EssayHtmlUtils(this).toHtml(offs, len);
   }

   /**
    * We override this method to record every Undoable edit event that gets
    * fired while we're adding HTML contents; but only when we're doing
    * so (as controlled by the "inCompoundEdit" flag). This allows us to manage
    * multiple undoable edit events and treat them as one 'compound' event that
    * can be undone in one pass. The editEventQueue will be "processed" in the
    * method we use to insert HTML.
    */
   @Override
   protected void fireUndoableEditUpdate(UndoableEditEvent event) {
      if ((editEventQueue != null) && inCompoundEdit.get()) {
         editEventQueue.add(event);
      } else {
         super.fireUndoableEditUpdate(event);
      }
   }

   @Override
   public Document getDocument() {
      return this;
   }

   /**
    * Inserts HTML into the document at the specified location offset.
    * The HTML is parsed, its text is inserted and its character styles
    * are copied onto the inserted text. All resulting edits are fired
    * as one compound undoable edit.
    *
    * @param offs the document location where the HTML text will be inserted
    * @param htmlTxt a String containing the HTML text
    *
    * @exception BadLocationException
    */
   public void insertHTML(int offs, String htmlTxt) throws BadLocationException {
      Validator.notNull(stringTable[2], htmlTxt);

      // Parse the input text
      HTMLDocument tempHTMLDoc = EssayHtmlUtils.parse(htmlTxt);
      String       htmlText    = getHTMLDocText(tempHTMLDoc);

      // insert the string
      inCompoundEdit.getAndSet(true);
      insertString(offs, htmlText, SimpleAttributeSet.EMPTY);
      copyStyleRuns(tempHTMLDoc, this, offs);
      inCompoundEdit.getAndSet(false);

      // ... and fire a compound edit
      if (!editEventQueue.isEmpty()) {
         final CompoundEdit edit  = new CompoundEdit();
         Object             source = null;

         for (UndoableEditEvent evt : editEventQueue) {
            edit.addEdit(evt.getEdit());

            if (source == null) {
               source = evt.getSource();
            }
         }

         editEventQueue.clear();
         fireUndoableEditUpdate(new UndoableEditEvent(source, edit));
         edit.end();
      }
   }

   @Override
   public void insertString(int offs, String str, AttributeSet a)
      throws BadLocationException {
      super.insertString(offs, str, mutateAttributes(a));
   }

   /**
    * Ensures that all inserted fragments are styled appropriately.
    *
    * @param chng
    * @param attr
    */
   @Override
   protected void insertUpdate(AbstractDocument.DefaultDocumentEvent chng, AttributeSet attr) {
      super.insertUpdate(chng, mutateAttributes(attr));
   }

   public void italic() {
      styleSelectionRegion(ITALIC);
   }

   private AttributeSet mutateAttributes(AttributeSet attr) {
      MutableAttributeSet res = new SimpleAttributeSet();

      if (attr != null) {
         res.addAttributes(attr);
      }

      StyleConstants.setBold(res, (style & BOLD) == BOLD);
      StyleConstants.setItalic(res, (style & ITALIC) == ITALIC);
      StyleConstants.setUnderline(res, (style & UNDERLINE) == UNDERLINE);

      return res;
   }

   @Override
   public void removeValidationListener(CompletionListener listener) {
      documentFilter.removeValidationListener(listener);
   }

   /**
    * Removes the specified region from this Document, and inserts
    * the specified fragment of HTML.
    *
    * @param offs
    * @param length
    * @param htmlText
    *
    * @throws javax.swing.text.BadLocationException
    */
   public void replaceHTML(int offs, int length, String htmlText)
      throws BadLocationException {
      Validator.notNull(stringTable[2], htmlText);

      // Parse the input text
      HTMLDocument tempHTMLDoc = EssayHtmlUtils.parse(htmlText);

      // insert the string
      replace(offs, length, getHTMLDocText(tempHTMLDoc), SimpleAttributeSet.EMPTY);
      copyStyleRuns(tempHTMLDoc, this, offs);
   }

   @Override
   public void setInputValidator(InputValidator inputValidator) {
      documentFilter.setValidator(inputValidator);
   }

   public void setMediator(EssayMediator mediator) {
      this.mediator = mediator;
   }

   private void styleSelectionRegion(int fontStyle) {
      style ^= fontStyle;

      int selStart = (lastCaretPosition == null)
                     ? 0
                     : lastCaretPosition.getMark();
      int        selEnd = (lastCaretPosition == null)
                          ? 0
                          : lastCaretPosition.getDot();
      SimpleAttributeSet attr = new SimpleAttributeSet();

      if ((fontStyle & BOLD) == BOLD) {
         StyleConstants.setBold(attr, (style & BOLD) == BOLD);
      }

      if ((fontStyle & ITALIC) == ITALIC) {
         StyleConstants.setItalic(attr, (style & ITALIC) == ITALIC);
      }

      if ((fontStyle & UNDERLINE) == UNDERLINE) {
         StyleConstants.setUnderline(attr, (style & UNDERLINE) == UNDERLINE);
      }

      int offs = Math.min(selStart, selEnd),
          len  = Math.max(selStart, selEnd) - offs;

      setCharacterAttributes(offs, len, attr, false);
      updateMediator(selEnd != selStart);
   }

   @Override
   public String toString() {
      return String.format(stringTable[1], getClass().getSimpleName(), this.name);
   }

   public void underline() {
      styleSelectionRegion(UNDERLINE);
   }

   private void updateMediator(boolean selectionActive) {
      if (selectionActive) {
         this.mediator.updateStyleState(false, false, false);

         return;
      }

      boolean isBold      = (style & BOLD) == BOLD,
              isItalic    = (style & ITALIC) == ITALIC,
              isUnderline = (style & UNDERLINE) == UNDERLINE;

      this.mediator.updateStyleState(isBold, isItalic, isUnderline);
   }
   
   protected static String getHTMLDocText(HTMLDocument doc) throws BadLocationException {
      return doc.getText(0, doc.getLength()).replaceAll(stringTable[0], " ");
   }

   private static final String[] stringTable;

   static {
      String[] encoded = { "", "", "", "" };
      String[] decoded = new String[encoded.length];

      for (int index = 0; index < encoded.length; index++) {
         char[] chars    = encoded[index].toCharArray();
         int    position = 0;

         // XOR every character with a rotating five-value key
         while (position < chars.length) {
            int key;

            switch (position % 5) {
            case 0 :
               key = 46;

               break;

            case 1 :
               key = 89;

               break;

            case 2 :
               key = 4;

               break;

            case 3 :
               key = 2;

               break;

            default :
               key = 89;

               break;
            }

            chars[position] = (char) (chars[position] ^ key);
            position++;
         }

         decoded[index] = new String(chars).intern();
      }

      stringTable = decoded;
   }
}
