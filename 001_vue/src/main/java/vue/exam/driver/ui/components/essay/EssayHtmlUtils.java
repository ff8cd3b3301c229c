package vue.exam.driver.ui.components.essay;

import java.io.IOException;
import java.io.StringReader;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Turns essay text into the HTML kept as the response, and back. Each line is a paragraph; bold, italic and underlined runs
 * are tag pairs, closed at the end of each line; spaces are non-breaking so that none is lost.
 */
public final class EssayHtmlUtils
{
    private static final char NBSP = '\u00a0';

    private final EssayDocument document;

    /**
     * @param document whose text is turned into HTML.
     */
    public EssayHtmlUtils(EssayDocument document)
    {
        this.document = document;
    }

    /**
     * @param offs first character.
     * @param len number of characters.
     * @return the characters with their styles as HTML.
     * @throws BadLocationException if the range is outside the document.
     */
    public String toHtml(int offs, int len) throws BadLocationException
    {
        final String text = document.getText(offs, len);
        final TagStack tracker = new TagStack(null);
        final StyledFragment[] flags = {
            new BoldFlag(tracker), new ItalicFlag(tracker), new UnderlineStyleAttribute(tracker, null) };
        final StringBuilder html = new StringBuilder("<p>");
        for (int i = 0; i < text.length(); i++)
        {
            final char c = text.charAt(i);
            if (c == '\n')
            {
                html.append(closeAll(tracker, flags)).append("</p><p>");
                continue;
            }
            final Element run = document.getCharacterElement(offs + i);
            final AttributeSet attributes = run.getAttributes();
            for (StyledFragment flag : flags)
            {
                html.append(flag.toCloseTag(attributes));
            }
            for (StyledFragment flag : flags)
            {
                html.append(flag.toOpenTag(attributes));
            }
            append(html, c);
        }
        return html.append(closeAll(tracker, flags)).append("</p>").toString();
    }

    private static String closeAll(FragmentTracker tracker, StyledFragment[] flags)
    {
        final StringBuilder closed = new StringBuilder();
        for (StyledFragment flag : flags)
        {
            if (tracker.contains(flag))
            {
                closed.append(tracker.closeUntil(flag));
            }
        }
        return closed.toString();
    }

    private static void append(StringBuilder html, char c)
    {
        switch (c)
        {
            case '&':
                html.append("&amp;");
                break;
            case '<':
                html.append("&lt;");
                break;
            case '>':
                html.append("&gt;");
                break;
            case ' ':
            case NBSP:
                html.append("&nbsp;");
                break;
            default:
                html.append(c);
        }
    }

    /**
     * @param html essay HTML.
     * @return the HTML parsed, without the line break the parse puts first.
     * @throws IllegalArgumentException if the HTML can't be read.
     */
    public static HTMLDocument parse(String html)
    {
        final HTMLEditorKit kit = new HTMLEditorKit();
        final HTMLDocument result = (HTMLDocument) kit.createDefaultDocument();
        try
        {
            kit.read(new StringReader(html), result, 0);
            if (result.getLength() > 0 && "\n".equals(result.getText(0, 1)))
            {
                result.remove(0, 1);
            }
        }
        catch (IOException | BadLocationException e)
        {
            throw new IllegalArgumentException(e);
        }
        return result;
    }

    /**
     * @param html essay HTML.
     * @return its text, with plain spaces.
     */
    public static String toPlainText(String html)
    {
        final HTMLDocument doc = parse(html);
        try
        {
            return doc.getText(0, doc.getLength()).replace(NBSP, ' ');
        }
        catch (BadLocationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Bold runs, as <code>b</code> tags. */
    private static final class BoldFlag extends StyleFlag
    {
        BoldFlag(FragmentTracker tracker)
        {
            super(tracker, "<b>", "</b>");
        }

        @Override
        protected boolean isUnderline(AttributeSet attributes)
        {
            return StyleConstants.isBold(attributes);
        }
    }

    /** Italic runs, as <code>i</code> tags. */
    private static final class ItalicFlag extends StyleFlag
    {
        ItalicFlag(FragmentTracker tracker)
        {
            super(tracker, "<i>", "</i>");
        }

        @Override
        protected boolean isUnderline(AttributeSet attributes)
        {
            return StyleConstants.isItalic(attributes);
        }
    }
}
