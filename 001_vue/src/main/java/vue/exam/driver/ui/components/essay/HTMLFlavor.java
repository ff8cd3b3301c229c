package vue.exam.driver.ui.components.essay;

import java.awt.datatransfer.DataFlavor;

/**
 * Data flavor of essay text transferred as an HTML string.
 */
final class HTMLFlavor extends DataFlavor {

   private static final long serialVersionUID = 1L;

   HTMLFlavor() {
      super("text/html;class=java.lang.String", "HTML");
   }
}
