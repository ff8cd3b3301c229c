/*
 * Applies bold and italic to ranges of an EssayDocument, then exports the whole document with
 * exportAsHTML and compares the HTML.
 */
package vue.exam.driver.ui.components.essay;

import static org.junit.Assert.assertEquals;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.Test;

/**
 * The styles of essay text come out in the response HTML as tags around their runs, closed at the
 * end of each line.
 */
public class EssayDocumentTest {

    @Test
    public void styledRunsBecomeTagsClosedAtEachLineEnd() throws Exception {
        final EssayDocument document = new EssayDocument();
        document.insertString(0, "a bold word\nnext", null);
        final SimpleAttributeSet bold = new SimpleAttributeSet();
        StyleConstants.setBold(bold, true);
        // Makes offsets 2 to 10 bold, which covers "bold word" in "a bold word\nnext".
        document.setCharacterAttributes(2, 9, bold, false);
        final SimpleAttributeSet italic = new SimpleAttributeSet();
        StyleConstants.setItalic(italic, true);
        // Makes offsets 7 to 15 italic, which covers "word", the line break and "next", so italic
        // must be reopened on the second line.
        document.setCharacterAttributes(7, 9, italic, false);

        // Spaces come out as &nbsp;, and the italic tag opened inside bold is closed before bold
        // and again at the line end.
        assertEquals("<p>a&nbsp;<b>bold&nbsp;<i>word</i></b></p><p><i>next</i></p>",
                document.exportAsHTML(0, document.getLength()));
    }

    @Test
    public void aLineEndClosesEveryOpenTag() throws Exception {
        final EssayDocument document = new EssayDocument();
        document.insertString(0, "ab\nc", null);
        final SimpleAttributeSet italic = new SimpleAttributeSet();
        StyleConstants.setItalic(italic, true);
        document.setCharacterAttributes(0, 2, italic, false);
        final SimpleAttributeSet bold = new SimpleAttributeSet();
        StyleConstants.setBold(bold, true);
        // Only the "b" at offset 1 is both italic and bold, so <b> nests inside <i> and both close
        // before </p>.
        document.setCharacterAttributes(1, 1, bold, false);

        assertEquals("<p><i>a<b>b</b></i></p><p>c</p>", document.exportAsHTML(0, document.getLength()));
    }
}
