/*
 * Moves essay text between a text component backed by an EssayDocument and the clipboard, carrying
 * both plain text and HTML. createTransferable exports the caret selection in both forms,
 * exportDone deletes it after a cut, and importData replaces the current selection with pasted
 * content. Pasted HTML is used only when acceptHTML is set and the HTML is non-empty; otherwise
 * the plain-text flavor is inserted.
 */
package vue.exam.driver.ui.components.essay;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.im.InputContext;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

final public class EssayTransferHandler extends TransferHandler {
   private static final long serialVersionUID = 1017319640316115922L;

   /**
    * One shared flavor instance is used both to test offered data and to fetch it.
    */
   private static final DataFlavor HTML_FLAVOR   = new HTMLFlavor();

   /**
    * When false, HTML offered by the source is ignored and only the plain-text flavor is pasted.
    */
   private boolean acceptHTML;

   public EssayTransferHandler(String property, boolean acceptHTML) {
      super(property);
      this.acceptHTML = acceptHTML;
   }

   public EssayTransferHandler(boolean acceptHTML) {
      this.acceptHTML = acceptHTML;
   }

   @Override
   public boolean canImport(TransferHandler.TransferSupport supp) {
      // Drops are refused, so only a clipboard paste can reach importData.
      if (supp.isDrop()) {
         return false;
      }

      return supp.isDataFlavorSupported(HTML_FLAVOR)
             ||supp.isDataFlavorSupported(DataFlavor.stringFlavor);
   }

   @Override
   protected Transferable createTransferable(JComponent comp) {
      JTextComponent tc = (JTextComponent)comp;
      Caret          c  = tc.getCaret();
      int            p0 = c.getDot();
      int            p1 = c.getMark();

      // Dot and mark are put into start-end order because a backward selection has its dot first;
      // for example, dot 8 with mark 3 and dot 3 with mark 8 both export offsets 3 to 8.
      if (p0 > p1) {
         int tmp = p0;

         p0 = p1;
         p1 = tmp;
      }

      // An empty selection yields null, meaning there is nothing to export.
      if (p0 == p1) {
         return null;
      }

      EssayDocument doc = (EssayDocument)tc.getDocument();

      try {
         String str  = doc.getText(p0, p1 - p0);
         String html = doc.exportAsHTML(p0, p1 - p0);

         return new EssayTransferable(str, html);
      } catch (BadLocationException ble) {
         throw (IllegalStateException)new IllegalStateException(ble.getMessage()).initCause(ble);
      }
   }

   /**
    * Removes the selected text from the document after a move.
    *
    * @param comp
    * @param data
    * @param action
    */
   @Override
   protected void exportDone(JComponent comp, Transferable data, int action) {
      // Only a move, such as a cut, deletes text, and the range is read again from the component's
      // current caret.
      if (action == MOVE) {
         JTextComponent tc = (JTextComponent)comp;
         Caret          c  = tc.getCaret();
         int            p0 = c.getDot();
         int            p1 = c.getMark();

         if (p0 > p1) {
            int tmp = p0;

            p0 = p1;
            p1 = tmp;
         }

         try {
            Document doc = tc.getDocument();

            doc.remove(p0, p1 - p0);
         } catch (BadLocationException ble) {
            throw (IllegalStateException)new IllegalStateException(ble.getMessage()).initCause(ble);
         }
      }
   }

   @Override
   public int getSourceActions(JComponent c) {
      // Read-only components offer copy only, so they cannot be cut from.
      boolean canEdit = ((JTextComponent)c).isEditable();

      return (canEdit)
             ? COPY_OR_MOVE
             : COPY;
   }

   @Override
   public boolean importData(TransferHandler.TransferSupport supp) {
      if (!canImport(supp)) {
         return false;
      }

      JTextComponent tc    = (JTextComponent)supp.getComponent();
      InputContext   ic    = tc.getInputContext();

      // Any input-method composition in progress is committed before the selection is read and
      // edited.
      if (ic != null) {
         ic.endComposition();
      }

      Transferable t        = supp.getTransferable();
      EssayDocument doc = (EssayDocument)tc.getDocument();
      Caret          c       = tc.getCaret();
      int            p0      = c.getDot();
      int            p1      = c.getMark();

      if (p0 > p1) {
         int tmp = p0;

         p0 = p1;
         p1 = tmp;
      }

      try {
         // The selection is deleted first so the paste replaces it, and insertion then happens at
         // its start.
         if (p0 != p1) {
            doc.remove(p0, p1 - p0);
         }

         String data = null;
         Object o    = t.isDataFlavorSupported(HTML_FLAVOR) ? t.getTransferData(HTML_FLAVOR) : null;

         // insertHTML parses the HTML, applies its character styles and records the whole insert
         // as one undoable edit; returning here skips the plain-text fallback.
         if (acceptHTML) {
            if ((o != null) &&!((String)o).isEmpty()) {
               data = (String)o;

               if (data.length() > 0) {
                  doc.insertHTML(p0, data);
               }

               return true;
            }
         }

         o = t.getTransferData(DataFlavor.stringFlavor);

         if ((o != null) &&!((String)o).isEmpty()) {
            // Null attributes work here because EssayDocument.insertString substitutes the current
            // bold, italic and underline style.
            doc.insertString(p0, (String)o, null);
         }

         return true;
      } catch (BadLocationException | UnsupportedFlavorException | IOException ble) {
         // Bad offsets become an IllegalStateException, while a missing flavor or an I/O failure
         // only reports the import as failed.
         if (ble instanceof BadLocationException) {
            throw (IllegalStateException)new IllegalStateException(((BadLocationException)ble).getMessage())
               .initCause(ble);
         }

         return false;
      }
   }
}
