package vue.exam.driver.ui.components.essay;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Essay text on the clipboard: as HTML with its styles and as plain text.
 */
final class EssayTransferable implements Transferable {

   private static final DataFlavor HTML_FLAVOR = new HTMLFlavor();

   private final String text;

   private final String html;

   /**
    * @param text the plain text.
    * @param html the same text as HTML.
    */
   EssayTransferable(String text, String html) {
      this.text = text;
      this.html = html;
   }

   @Override
   public DataFlavor[] getTransferDataFlavors() {
      return new DataFlavor[] { HTML_FLAVOR, DataFlavor.stringFlavor };
   }

   @Override
   public boolean isDataFlavorSupported(DataFlavor flavor) {
      return HTML_FLAVOR.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
   }

   @Override
   public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
      if (HTML_FLAVOR.equals(flavor)) {
         return html;
      }
      if (DataFlavor.stringFlavor.equals(flavor)) {
         return text;
      }
      throw new UnsupportedFlavorException(flavor);
   }
}
