package vue.exam.driver.ui.components.essay;

import vue.exam.driver.ui.inputs.InputDescriptor;

/**
 * One change of an essay: HTML inserted at an offset, a range of text removed, or a range replaced by HTML. Offsets and
 * lengths count the characters of the text, not of the HTML.
 */
public class IncrementalHTMLInput implements InputDescriptor {

   private static final long serialVersionUID = 1L;

   /** Kinds of change. */
   public enum ChangeType {
      /** The HTML is inserted at the offset. */
      INSERT,
      /** The range is replaced by the HTML. */
      REPLACE,
      /** The range is removed. */
      REMOVE
   }

   private final ChangeType changeType;

   private final int offset;

   private final int rawLength;

   private final String html;

   /**
    * @param changeType kind of change.
    * @param offset where the change starts.
    * @param rawLength number of text characters inserted, replaced or removed.
    * @param html the HTML inserted; empty for a removal.
    */
   public IncrementalHTMLInput(ChangeType changeType, int offset, int rawLength, String html) {
      this.changeType = changeType;
      this.offset = offset;
      this.rawLength = rawLength;
      this.html = html;
   }

   public ChangeType getChangeType() {
      return changeType;
   }

   public int getOffset() {
      return offset;
   }

   public int getRawLength() {
      return rawLength;
   }

   public String getHtml() {
      return html;
   }

   @Override
   public String toString() {
      return html;
   }
}
