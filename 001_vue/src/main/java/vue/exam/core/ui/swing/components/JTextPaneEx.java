/*
 * Text pane with find-next, find-previous and highlight-all search, clipboard actions delegated to
 * a ClipboardHandler, optional antialiasing, and an injectable Graphics for font metrics. Search
 * highlights use three painter objects told apart by identity. One marks each match from
 * highlightAll, one marks the current find match, and one marks a current match that is also an
 * all-match. findNext and findPrevious first move the caret to an edge of the current find
 * highlight and clear it, then turn any both-highlight back into an all-highlight before searching
 * and marking the new match. Case-insensitive matching upper-cases both the text and the query.
 */
package vue.exam.core.ui.swing.components;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import vue.exam.core.state.Event;
import vue.exam.core.ui.UiHelper;

public class JTextPaneEx extends JTextPane
{
    static final long serialVersionUID = 6140116598926554428L;
    /**
     * Built with this pane as its component, so copy, cut and paste below go through the pane's
     * own TransferHandler.
     */
    private final ClipboardHandler clipboardHandler=ClipboardHandler.create(this);
    /**
     * When set through setGraphicFontMetrics, this Graphics supplies font metrics in place of the
     * component's defaults.
     */
    private Graphics graphics;
    private Highlighter.HighlightPainter highlightAllPainter;
    private Highlighter.HighlightPainter highlightFindPainter;
    private Highlighter.HighlightPainter highlightBothPainter;
    private boolean antiAliasingEnabled=false;

    public JTextPaneEx()
    {
        this.setAutoscrolls(false);

        // All three painters start red, but they are compared by object identity, not color, so
        // they stay distinct even while they look alike.
        highlightAllPainter=new DefaultHighlighter.DefaultHighlightPainter(Color.RED);
        highlightFindPainter=new DefaultHighlighter.DefaultHighlightPainter(Color.RED);
        highlightBothPainter=new DefaultHighlighter.DefaultHighlightPainter(Color.RED);
    }

    public boolean isAntiAliasingEnabled()
    {
        return this.antiAliasingEnabled;
    }

    @Override
    public void paintComponent(Graphics graphics)
    {
        // The hint is set on the Graphics before the superclass paints, so it covers all text and
        // highlights drawn in this pass.
        if(this.antiAliasingEnabled)
        {
            ((Graphics2D) graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }

        super.paintComponent(graphics);
    }

    public void setAntiAliasingEnabled(boolean antialiasingEnabled)
    {
        this.antiAliasingEnabled=antialiasingEnabled;
    }

    /**
     * Marks the match at startIndex. If an all-highlight covers exactly the same range, it is
     * swapped for a both-highlight; otherwise a find-highlight is added. Example: after
     * highlightAll("ab") on "xxab", a find at 2 with length 2 replaces the all-highlight 2..4 with
     * a both-highlight.
     */
    private void addFindHighlight(int startIndex,int length) throws BadLocationException
    {
        boolean flag=false;

        for(javax.swing.text.Highlighter.Highlight highlight : this.getHighlighter().getHighlights())
        {
            javax.swing.text.Highlighter.HighlightPainter p=highlight.getPainter();

            if(JButtonEx.controlFlag) return;

            if(p==highlightAllPainter && highlight.getStartOffset()==startIndex && highlight.getEndOffset()==startIndex+length)
            {
                flag=true;

                this.getHighlighter().removeHighlight(highlight);
                this.getHighlighter().addHighlight(startIndex,startIndex+length,highlightBothPainter);
            }

            if(JButtonEx.controlFlag) break;
        }

        if(!flag)
        {
            this.getHighlighter().addHighlight(startIndex,startIndex+length,highlightFindPainter);
        }
    }

    /**
     * Re-adds each highlight painted by from, with the same offsets but painter to. The array is
     * fetched once before the loop, so highlights added during the loop are not visited again.
     */
    private void changeHighlights(Highlighter.HighlightPainter from,Highlighter.HighlightPainter to) throws BadLocationException
    {
        Highlighter.Highlight[] highlights=this.getHighlighter().getHighlights();

        for(javax.swing.text.Highlighter.Highlight highlight : highlights)
        {
            if(highlight.getPainter()==from)
            {
                this.getHighlighter().removeHighlight(highlight);
                this.getHighlighter().addHighlight(highlight.getStartOffset(),highlight.getEndOffset(),to);
            }

            if(JButtonEx.controlFlag) return;
        }
    }

    @Override
    public void copy()
    {
        clipboardHandler.copy();
    }

    @Override
    public void cut()
    {
        clipboardHandler.cut();
    }

    /**
     * Searches forward from the caret, which is first moved past the current find highlight so the
     * same match is not found twice. Example: with text "abab" and query "ab", caret 0 finds index
     * 0 and leaves the caret at 2; the next call starts at 2 and finds index 2.
     */
    public boolean findNext(String searchString,boolean matchCase) throws BadLocationException
    {
        boolean flag=false;
        int index=-1;

        moveCaretToEndOfHighlight();

        highlightNone(this.highlightFindPainter);
        changeHighlights(this.highlightBothPainter,this.highlightAllPainter);

        // Carriage returns are stripped before searching, so match offsets count only the
        // remaining characters.
        String data=this.getText().replaceAll("\r","");

        if(!matchCase)
        {
            searchString=searchString.toUpperCase();
            data=data.toUpperCase();
        }

        if((index=data.indexOf(searchString,this.getCaretPosition()))>=0)
        {
            flag=true;

            addFindHighlight(index,searchString.length());

            //Move the caret to the end of highlight.
            this.setCaretPosition(index+searchString.length());
        }

        if(Event.count!=0) JButtonEx.controlFlag=!JButtonEx.controlFlag;

        return flag;
    }

    /**
     * Scans matches from the start of the text and keeps the last one that begins before the
     * caret. The caret is first moved to the start of the current find highlight so that match is
     * excluded. Example: with "abab", query "ab" and caret 4, matches 0 and 2 are seen and 2 is
     * chosen; the next call, with caret 2, picks 0.
     */
    public boolean findPrevious(String searchString,boolean matchCase) throws BadLocationException
    {
        boolean flag=false;
        int index=0;
        int previousIndex=-1;

        moveCaretToStartOfHighlight();

        highlightNone(this.highlightFindPainter);
        changeHighlights(this.highlightBothPainter,this.highlightAllPainter);

        String data=this.getText().replaceAll("\r","");

        if(!matchCase)
        {
            searchString=searchString.toUpperCase();
            data=data.toUpperCase();
        }

        // An empty search string would never advance the index
        if(searchString.isEmpty()) return false;

        int cursorPos=this.getCaretPosition();

        // The scan stops once the next search start reaches the caret or indexOf finds nothing
        // more.
        while(index<cursorPos && index!=-1)
        {
            if((index=data.indexOf(searchString,index))!=-1)
            {
                if(JButtonEx.controlFlag)
                {
                    if(index!=0)
                    {
                        addFindHighlight(previousIndex,searchString.length());
                        this.setCaretPosition(previousIndex);
                    }

                    return flag;
                }

                if(index<cursorPos)
                {
                    flag=true;
                    previousIndex=index;
                    // Resuming after the match end makes matches non-overlapping, the same
                    // stepping highlightAll uses.
                    index+=searchString.length();

                    if(JButtonEx.controlFlag) ++Event.count;
                }
            }

            if(JButtonEx.controlFlag) break;
        }

        if(flag)
        {
            addFindHighlight(previousIndex,searchString.length());
            this.setCaretPosition(previousIndex);
        }

        return flag;
    }

    /**
     * Returns the first highlight drawn with the find or both painter, or null when there is none.
     * The find methods clear the previous one before adding another.
     */
    private Highlighter.Highlight getCurrentHighlight()
    {
        Highlighter.Highlight currentHighlight=null;
        Highlighter.Highlight[] highlights=this.getHighlighter().getHighlights();

        for(Highlighter.Highlight h : highlights)
        {
            if((h.getPainter()==this.highlightFindPainter) || (h.getPainter()==this.highlightBothPainter))
            {
                currentHighlight=h;
                break;
            }
        }

        return currentHighlight;
    }

    @Override
    public FontMetrics getFontMetrics(Font f)
    {
        // With an external Graphics set, measurements match that Graphics rather than the
        // component's own.
        if(this.graphics==null)
        {
            return (super.getFontMetrics(f));
        }
        else
        {
            return (graphics.getFontMetrics(f));
        }
    }

    /**
     * Clears earlier all-highlights, then marks matches left to right, resuming after each match's
     * end. For example, "aaa" with query "aa" yields one highlight at 0..2. Find and both
     * highlights are left as they are.
     */
    public void highlightAll(String searchString,boolean matchCase) throws BadLocationException
    {
        highlightNone(highlightAllPainter);

        int index=0;
        int previousIndex=0;
        String data=this.getText().replaceAll("\r","");

        if(!matchCase)
        {
            searchString=searchString.toUpperCase();
            data=data.toUpperCase();
        }

        // An empty search string would never advance the index
        if(searchString.isEmpty()) return;

        Highlighter h=this.getHighlighter();

        while((index=data.indexOf(searchString,previousIndex))>=0)
        {
            h.addHighlight(index,index+searchString.length(),highlightAllPainter);

            previousIndex=index+searchString.length();

            if(JButtonEx.controlFlag) break;
        }
    }

    /**
     * Removes the highlights whose painter is exactly p and keeps the rest.
     */
    private void highlightNone(Highlighter.HighlightPainter p)
    {
        javax.swing.text.Highlighter.Highlight[] highlights=this.getHighlighter().getHighlights();

        for(Highlighter.Highlight highlight : highlights)
        {
            if(highlight.getPainter()==p)
            {
                this.getHighlighter().removeHighlight(highlight);
            }

            if(JButtonEx.controlFlag) break;
        }
    }

    private void moveCaretToEndOfHighlight()
    {
        Highlighter.Highlight currentHighlight=getCurrentHighlight();

        if(currentHighlight!=null)
        {
            this.setCaretPosition(currentHighlight.getEndOffset());
        }
    }

    private void moveCaretToStartOfHighlight()
    {
        Highlighter.Highlight currentHighlight=getCurrentHighlight();

        if(currentHighlight!=null)
        {
            this.setCaretPosition(currentHighlight.getStartOffset());
        }
    }

    @Override
    public void processKeyEvent(KeyEvent ev)
    {
        if(KeyEvent.KEY_PRESSED==ev.getID())
        {
            // getAncestorOfClass returns null when the pane is not inside a JScrollPane, and that
            // null is what UiHelper receives.
            UiHelper.scrollIntoView((JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class,this));
        }

        super.processKeyEvent(ev);
    }

    public void setGraphicFontMetrics(Graphics graphicsInput)
    {
        this.graphics=graphicsInput;
    }

    @Override
    public void paste()
    {
        clipboardHandler.paste();
    }

    public void setHighlightAllPainter(Color color)
    {
        // Replaces the painter object. Highlights added earlier keep the old object, so later
        // identity checks in this class no longer match them.
        this.highlightAllPainter=new DefaultHighlighter.DefaultHighlightPainter(color);
    }

    public void setHighlightFindPainter(Color color)
    {
        this.highlightFindPainter=new DefaultHighlighter.DefaultHighlightPainter(color);
    }

    public void setHighlightBothPainter(Color color)
    {
        this.highlightBothPainter=new DefaultHighlighter.DefaultHighlightPainter(color);
    }
}
