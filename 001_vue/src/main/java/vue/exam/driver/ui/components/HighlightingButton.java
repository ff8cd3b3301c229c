/*
 * Radio button that draws extra marks on top of the standard paint. A focused button gets a
 * rounded outline one pixel in, and a highlighted button in CANDIDATE mode gets a second outline
 * two pixels in. In any other view mode it fills a background, paints the button again over it,
 * outlines it and draws a text label to the right. In those modes getPreferredSize widens the
 * button to leave room for the label.
 */
package vue.exam.driver.ui.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

import javax.swing.JRadioButton;

import vue.exam.core.content.ViewMode;
import vue.exam.core.content.ViewModeAware;

public final class HighlightingButton extends JRadioButton
{
    private static final Insets FOCUS_INSETS = new Insets (1, 1, 1, 1);

    private static final Insets HIGHLIGHT_INSETS = new Insets (2, 2, 2, 2);

    private static final Dimension HIDDEN_DIMENSION = new Dimension (0, 0);

    /**
     * Drawn only in CANDIDATE mode; other modes get the outline whatever this flag holds.
     */
    private boolean highlighted;

    private Color focusColor = Color.RED;

    private Color highlightColor = Color.RED;

    private Color highlightBackgroundColor = Color.RED;

    /**
     * Queried on every size and paint call, so a view mode change takes effect on the next layout
     * or repaint.
     */
    private final ViewModeAware viewModeAware;

    private String label = "";

    /**
     * Starts null and must be set before the button is sized or painted outside CANDIDATE mode,
     * since both paths ask for its metrics.
     */
    private Font labelFont;

    static final long serialVersionUID = 6267879830756279876L;

    public HighlightingButton (final ViewModeAware viewModeAware)
    {
        this.viewModeAware = viewModeAware;
    }

    @Override
    public Dimension getPreferredSize ()
    {
        final Dimension buttonSize = super.getPreferredSize ();

        // Example: a 20x16 button with a label 30 wide and 14 high becomes 54x20, with the extra 4
        // in each direction covering the two-pixel inset on both sides.
        if (!ViewMode.CANDIDATE.equals (viewModeAware.getViewMode ()))
        {
            final FontMetrics fm = this.getFontMetrics (labelFont);
            final Rectangle2D labelDimensions = fm.getStringBounds (label, getGraphics ());
            final LineMetrics lm = fm.getLineMetrics (label, getGraphics ());
            final int labelWidth = (int) Math.round (labelDimensions.getWidth ());
            final int labelHeight = Math.round (lm.getHeight ());

            return new Dimension (buttonSize.width + labelWidth + 4, Math.max (
                buttonSize.height, labelHeight) + 4);
        }

        return buttonSize;
    }

    @Override
    public void paint (final Graphics g)
    {
        // The standard button is painted first so the outlines below land on top of it.
        super.paint (g);

        final Dimension size = getSize ();

        if (hasFocus ())
        {
            g.setColor (focusColor);
            g.drawRoundRect (FOCUS_INSETS.left, FOCUS_INSETS.top, size.width
                - (FOCUS_INSETS.left + FOCUS_INSETS.right), size.height
                - (FOCUS_INSETS.top + FOCUS_INSETS.bottom), 2, 2);
        }

        if (highlighted && ViewMode.CANDIDATE.equals (viewModeAware.getViewMode ()))
        {
            g.setColor (highlightColor);

            g.drawRoundRect (HIGHLIGHT_INSETS.left, HIGHLIGHT_INSETS.top, size.width
                - (HIGHLIGHT_INSETS.left + HIGHLIGHT_INSETS.right), size.height
                - (HIGHLIGHT_INSETS.top + HIGHLIGHT_INSETS.bottom), 2, 2);
        }

        if (!ViewMode.CANDIDATE.equals (viewModeAware.getViewMode ()))
        {
            // Recomputes the size getPreferredSize reports outside CANDIDATE mode; with these
            // symmetric insets both inset sums are 4, so the same 20x16 button and 30x14 label
            // give 54x20.
            final Dimension innerButtonSize = super.getPreferredSize ();
            final FontMetrics fm = this.getFontMetrics (labelFont);
            final Rectangle2D labelDimensions = fm.getStringBounds (label, getGraphics ());
            final LineMetrics lm = fm.getLineMetrics (label, getGraphics ());
            final int labelWidth = (int) Math.round (labelDimensions.getWidth ());
            final int labelHeight = Math.round (lm.getHeight ());
            final int heightInsets = HIGHLIGHT_INSETS.top + HIGHLIGHT_INSETS.bottom;
            final int widthInsets = HIGHLIGHT_INSETS.left + HIGHLIGHT_INSETS.right;
            final Dimension buttonSize = new Dimension (innerButtonSize.width + labelWidth
                + heightInsets, Math.max (innerButtonSize.height, labelHeight)
                + widthInsets);
            // Area inside the two-pixel inset: a 58x24 button yields a 54x20 rectangle drawn from
            // (2,2).
            final Rectangle clipRectangle = new Rectangle (size.width
                - (HIGHLIGHT_INSETS.left + HIGHLIGHT_INSETS.right), size.height
                - (HIGHLIGHT_INSETS.top + HIGHLIGHT_INSETS.bottom));

            g.setColor (highlightBackgroundColor);
            g.fillRoundRect (HIGHLIGHT_INSETS.left, HIGHLIGHT_INSETS.top,
                clipRectangle.width, clipRectangle.height, 2, 2);
            // Painting the button again after the fill keeps it visible above the background
            // colour.
            super.paint (g);

            g.setColor (highlightColor);

            g.drawRoundRect (HIGHLIGHT_INSETS.left, HIGHLIGHT_INSETS.top,
                clipRectangle.width, clipRectangle.height, 2, 2);

            g.setFont (labelFont);
            // Places the label against the right edge: for the 54x20 example x is 54 - 30 - 2 =
            // 22, and y is the label height plus the top inset, 16.
            final int labelXShift = buttonSize.width - labelWidth - HIGHLIGHT_INSETS.right;
            final int labelYShift = labelHeight + HIGHLIGHT_INSETS.top;

            g.drawString (label, labelXShift, labelYShift);
        }
    }

    /**
     * @param highlighted The highlighted to set.
     */
    public void setHighlighted (final boolean highlighted)
    {
        this.highlighted = highlighted;

        // Repaints at once, whereas the colour and label setters below only store their value and
        // show on the next paint.
        repaint ();
    }

    /**
     * @param focusColor The focusColor to set.
     */
    public void setFocusColor (Color focusColor)
    {
        this.focusColor = focusColor;
    }

    /**
     * @param highlightBackgroundColor The highlightBackgroundColor to set.
     */
    public void setHighlightBackgroundColor (Color highlightBackgroundColor)
    {
        this.highlightBackgroundColor = highlightBackgroundColor;
    }

    /**
     * @param highlightColor The highlightColor to set.
     */
    public void setHighlightColor (Color highlightColor)
    {
        this.highlightColor = highlightColor;
    }

    @Override
    public void setLabel (String label)
    {
        // Stores the text only in this class's field, without calling the superclass setter or
        // revalidating.
        this.label = label;
    }

    public void setLabelFont (Font labelFont)
    {
        this.labelFont = labelFont;
    }
}
