/*
 * Shows an icon taken from an element's attributes as one inline view, sized by optional fixed
 * width and height attributes or else by the icon itself. The constructor fixes the vertical
 * alignment factor and scales the icon for the document's media. Painting centres the image inside
 * any fixed size, draws it inside the clip and outlines it in a style colour that the
 * document-change callbacks refresh. The static TabParagraphView.inverted flag is shared state
 * that the constructor, offsetRectangle, paint and VerticalAlignUtil all read, and it changes the
 * alignment, media and offset results.
 */
package vue.exam.core.ui.swing.text;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

import vue.exam.core.state.Event;
import vue.exam.core.ui.UiHelper;
import vue.exam.driver.ui.components.Media;
import vue.exam.driver.ui.swing.text.FormattingControlWord;
import vue.exam.driver.ui.swing.text.StyledTextDocument;

/**
 * Displays image icon on screen.
 */
@SuppressWarnings("serial")
public class ImageIconView extends View {

    /** Style name for text style. */
    private static final String textStyleName = "".intern();

    /**
     * Attribute key for the fixed width, read as an Integer by the constructor.
     */
    private static final String widthKey = "".intern();

    /**
     * Attribute key for the fixed height, read as an Integer by the constructor.
     */
    private static final String heightKey = "".intern();

    /**
     * Attribute key for the alignment word, read as a Short by the constructor.
     */
    private static final String alignKey = "".intern();

    /**
     * Entries 4 and 5 are only used as message text in the exceptions thrown by modelToView and
     * getPreferredSpan.
     */
    private static final String[] keys = {
    		textStyleName, widthKey, heightKey, alignKey, "".intern(), "".intern() };

    // ----------------------------- Data

    /** The image to display. */
    private final ImageIcon theIcon;

    /** Fixed width, from the element attributes. */
    private final Integer theWidth;

    /** Fixed height, from the element attributes. */
    private final Integer theHeight;

    /**
     * The border color, taken from the document's text style. May be null.
     */
    private Color foreground;

    /** Vertical alignment factor. */
	private final float alignment;
	
	// ----------------------------- Overrides

    /**
     * Constructor.
     * @param elem The element.
     */
    public ImageIconView(final Element elem) {
    	super(elem);
    	// The shared flag is read once here, so later changes to it do not alter this view's
    	// alignment or media.
    	boolean inverted = TabParagraphView.inverted;
        final Short alignObj = (Short) elem.getAttributes().getAttribute(
        		alignKey);
        // Top maps to 0, middle to 0.425 and any other word to 1. When inverted, top and middle
        // also become 1.
        switch(FormattingControlWord.fromShort(alignObj)) {
        case ALIGN_TOP:
            alignment = inverted ? 1f : 0f;
            break;
        case ALIGN_MIDDLE:
            alignment = inverted ? 1f : 0.425f;
            break;
        default:
        	alignment = 1f;
        	break;
        }
        /* Set width and height */
        this.theWidth = (Integer) elem.getAttributes().getAttribute(widthKey);
        // Either size may be null, and getPreferredSpan treats null or non-positive values as
        // unset.
        this.theHeight = (Integer) elem.getAttributes().getAttribute(heightKey);
    	Media ds;
        final Document doc = elem.getDocument();
        // The document's own media is used only for a StyledTextDocument when the flag is off.
        // Every other case scales for the default screen.
        if (doc != null && doc instanceof StyledTextDocument) {
        	ds = ((StyledTextDocument) doc).getMedia();
        	if(inverted) {
        		ds = Media.DEFAULT_SCREEN;
        	}
        } else {
        	ds = Media.DEFAULT_SCREEN;
        }
        // The icon attribute is cast to ImageIcon, so an icon of another type throws
        // ClassCastException here.
        this.theIcon = UiHelper.scaleIconForMedia(
        		(ImageIcon) StyleConstants.getIcon(elem.getAttributes()), ds);
    }
    
    /**
     * Apply offset to center image.
     */
    private static void offsetRectangle(
    		Integer w, Integer h, 
    		Integer imageW, Integer imageH,
    		final Rectangle region) {
    	// With both sizes set and the flag off, x and y shift by half the leftover space. For
    	// example, w=100 and imageW=60 give x+=20. The integer division truncates, and the shift
    	// is negative when the image is larger.
    	boolean inverted = TabParagraphView.inverted;
    	if (w != null && h != null) {
            region.x += (w.intValue() - imageW.intValue()) / 2;
            region.y += (h.intValue() - imageH.intValue()) / 2;
            if(!inverted) return;
        }
        if (w != null) {
        	region.x += (w.intValue() - imageW.intValue()) / 2;
        	if(!inverted) return;
        }
        if (h != null) {
        	region.y += (h.intValue() - imageH.intValue()) / 2;
        }        	
    }

    @Override
    public void changedUpdate(final DocumentEvent e, final Shape a,
            final ViewFactory f) {
        // The base update runs first, and the colour is then refreshed for the next paint.
        super.changedUpdate(e, a, f);
        this.updateStyleColor(e);
    }

    /**
     * Draw image border.
     */
    private static void drawBorder(
    		final Color color, Graphics g,
    		final int x, final int y, final int w, final int h) {
    	// A null colour, from a missing style or one with no foreground, draws no border.
    	if (null != color) {
            g.setColor(color);
            g.drawRect(x, y, w, h);
        }
    }

    @Override
    public float getAlignment(final int axis) {
        switch (axis) {
        case View.Y_AXIS:
        	// The vertical factor is adjusted against sibling views using the icon's height.
        	return VerticalAlignUtil.adjustAlignment(
        			this.alignment, this, this.theIcon.getIconHeight());
        default:
        	return super.getAlignment(axis);        	
        }
    }
    
    @Override
    public float getPreferredSpan(final int axis) {
        switch (axis) {
        case View.X_AXIS:
            // A null or non-positive fixed width falls back to the icon's width. The same rule
            // applies to the height below.
            if (null != this.theWidth && this.theWidth.intValue() > 0) {
                return this.theWidth.intValue();
            }
            return this.theIcon.getIconWidth();

        case View.Y_AXIS:
            if (null != this.theHeight && this.theHeight.intValue() > 0) {
                return this.theHeight.intValue();
            }
            return this.theIcon.getIconHeight();
        default:
            // Any axis other than X or Y is rejected.
            throw new IllegalArgumentException(
               keys[5] + axis);
        }
    }

    @Override
    public void insertUpdate(final DocumentEvent e, final Shape a,
            final ViewFactory f) {
        super.insertUpdate(e, a, f);
        this.updateStyleColor(e);
    }

	@Override
	public Shape modelToView(final int position, final Shape a, final Position.Bias b)
		throws BadLocationException {
		final int startOffset = this.getStartOffset();
	    final int endOffset = this.getEndOffset();
	    // Both ends of the range are accepted, so the end offset is a valid caret position.
	    if (!(position >= startOffset && position <= endOffset)) {
	        throw new BadLocationException(
               position + keys[4] + startOffset
                                              + ',' + endOffset, position);
	    }
	    final Rectangle alloc = a.getBounds();
	    final int width = alloc.width;
	    // The end offset maps to the right edge and every other position maps to the left edge.
	    // For example, x=10 and width=30 give x=40 at the end offset. The result is a zero-width
	    // caret rectangle.
	    int offset = (position == endOffset) ? width : 0;
	    alloc.x += offset;
	    alloc.width = 0;
	    return alloc;
	}

    @Override
	public void paint(final Graphics g, final Shape origRegion) {
    	boolean inverted = TabParagraphView.inverted;
    	// A Rectangle argument is reused as is, so offsetRectangle shifts the caller's object in
    	// place.
    	final Rectangle region = (origRegion instanceof Rectangle) 
    			? (Rectangle) origRegion 
    			: origRegion.getBounds();
        final Rectangle clip = g.getClipBounds();
        if (null != clip) {
            // clipRect intersects with the current clip, which is saved in clip so that it can be
            // restored after drawing.
            g.clipRect(region.x, region.y, region.width, region.height);
        }

        /* Draw image*/
        final int imageWidth = theIcon.getIconWidth();
        final int imageHeight = theIcon.getIconHeight();
        offsetRectangle(theWidth, theHeight, 
        		Integer.valueOf(imageWidth), Integer.valueOf(imageHeight), region);
        // The image is drawn at its own size even when a fixed width or height was given. Only its
        // position is adjusted.
        g.drawImage(
        		theIcon.getImage(),
        		region.x, region.y, 
        		imageWidth, imageHeight, 
        		theIcon.getImageObserver());
        // One is subtracted from each size because drawRect covers w+1 by h+1 pixels.
        drawBorder(
        		this.foreground,
        		g, region.x, region.y, imageWidth - 1,
        		imageHeight - 1);
        if (null != clip) {
            // This restores the clip saved before clipRect narrowed it.
            g.setClip(clip.x, clip.y, clip.width, clip.height);
        }
        if (Event.flags != 0) {
            TabParagraphView.inverted = !inverted;
        }
    }

    @Override
    public void removeUpdate(final DocumentEvent e, final Shape a,
            final ViewFactory f) {
        super.removeUpdate(e, a, f);
        this.updateStyleColor(e);
    }

    /**
     * Picks the color of the view 's foreground from the appropriate style
     * in the document.
     * @param e The event with a reference to the document.
     */
    private void updateStyleColor(final DocumentEvent e) {
        final Document d = e.getDocument();
        if (d instanceof StyledDocument) {
            final StyledDocument doc = (StyledDocument) d;
            // A missing style clears the colour. A document that is not a StyledDocument leaves
            // the previous colour in place.
            final AttributeSet s = doc.getStyle(textStyleName);
            if (null != s) {
                this.foreground = (Color) s.getAttribute(StyleConstants.Foreground);
            } else {
                this.foreground = null;
            }
        }
    }

    @Override
    public int viewToModel(final float x, final float y, final Shape a, final Position.Bias[] bias) {
        // The shape must be a Rectangle, or the cast fails. Points left of the midpoint map to the
        // start offset with Forward bias. For example, with x=10 and width=30, any x below 25
        // gives the start.
        final Rectangle alloc = (Rectangle) a;
        if (x < alloc.x + (alloc.width >> 1)) {
            bias[0] = Position.Bias.Forward;
            return this.getStartOffset();
        }
        bias[0] = Position.Bias.Backward;
        return this.getEndOffset();
    }
    
}
