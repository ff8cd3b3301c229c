/*
 * Draws video progress as two stacked panels: a bubble row showing the current frame number above
 * a marker, and a white graph strip with one rectangle per segment of the review model. Both
 * panels map frame numbers to x positions by scaling against the model's total frame count over
 * the same width: the graph is inset by BUBBLE_MARGIN on each side, and the bubble subtracts the
 * same margins. Callers push frames through setStartFrame or updateCurrentFrame. The graph
 * repaints itself from the player's frame and shows a tooltip for the segment under the mouse. Two
 * colors are decoded from literals when the class loads.
 */
package vue.exam.driver.ui.components.videoreview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import vue.exam.core.state.Event;
import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * Represents the video's progress in a complex, graphical style.
 */
public class VideoReviewProgressBar extends JPanel {

    /** The static serial version UID of this class. */
    static final long serialVersionUID = 14417075422756289L;

    /** Horizontal margin around the frame graph. */
    private static final int BUBBLE_MARGIN = 16;
    /** Highlight color for the frame being viewed. */
    private static final Color FRAME_HIGHLIGHT_COLOR = Color.GREEN;
    /** Color used for normal frames. */
    private static final Color FRAME_NORMAL_COLOR;
    /** Color used for non-playable frames. */
    private static final Color NO_PLAY_COLOR;

    static {
        // Decodes the encoded color literals.
        Color normalColor = null;
        // The first literal decoded becomes the normal frame color and the second the no-play
        // color. Both are parsed with Color.decode, which throws NumberFormatException on text it
        // cannot read.
        Color noPlayColor = null;
        String encoded = "";
        int step = -1;
        // Each pass transforms one literal character by character with a position-dependent key;
        // the switch on the pass number then decides which color receives it.
        decode: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 105;
                                break;
                            case 1:
                                key = 45;
                                break;
                            case 2:
                                key = 122;
                                break;
                            case 3:
                                key = 33;
                                break;
                            default:
                                key = 45;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            // Second pass: stores the no-play color and leaves the loop, so
                            // exactly two literals are read.
                            noPlayColor = Color.decode(value);
                            break decode;
                        default:
                            normalColor = Color.decode(value);
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
        // Assigned after the loop so each final field is set exactly once.
        FRAME_NORMAL_COLOR = normalColor;
        NO_PLAY_COLOR = noPlayColor;
    }

    /**
     * Row 0 of the layout, with its height taken from the font's text height; row 1 holds the
     * graph.
     */
    private FrameBubblePanel bubblePanel;
    private FrameGraph frameGraph;
    private final VideoReviewModel model;

    /**
     * Creates a new graphical progress bar for the supplied model and with
     * the supplied label format.
     *
     * @param pModel the video review model.
     * @param pFormat the format for the frame labels at each milestone.
     */
    public VideoReviewProgressBar(VideoReviewModel pModel, String pFormat, LookAndFeelController lafCon) {
        // The bubble panel's bold font and fixed height come from this panel's font at this point.
        this.model = pModel;
        setOpaque(false);
        setBackground(lafCon.getColor(LookAndFeelController.ColorCategory.BACKGROUND));
        frameGraph = new FrameGraph(pModel, pFormat);
        bubblePanel = new FrameBubblePanel(pModel, getFont());
        setUpPanel();
    }

    /**
     * Sets the current frame to the supplied value.
     *
     * @param pStartFrame the starting frame.
     */
    public void setStartFrame(int pStartFrame) {
        // Only stores the frame; the bubble shows it at its next paint.
        bubblePanel.setCurrentFrame(pStartFrame);
    }

    private void setUpPanel() {
        setLayout(new GridBagLayout());
        // The bubble row takes all extra vertical space (weighty 1) and fills in both directions.
        GridBagConstraints con = new GridBagConstraints(0, 0, 1, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0);
        add(bubblePanel, con);
        // The graph row keeps its preferred height and is inset by BUBBLE_MARGIN left and right.
        // This matches the graph width the bubble computes, so a frame's bubble sits over its
        // place on the graph.
        con = new GridBagConstraints(0, 1, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, BUBBLE_MARGIN, 0, BUBBLE_MARGIN), 0, 0);
        add(frameGraph, con);

    }


    /**
     * Updates the progress bar for the current frame.
     *
     * @param pCurrentFrame the current frame.
     */
    public void updateCurrentFrame(int pCurrentFrame) {
        boolean theFlag = VideoReviewModel.cancelled;
        // Repaints each segment rectangle directly onto the graph's current Graphics. The
        // highlighted segment is the one holding the player's own current frame, not
        // pCurrentFrame.
        for (Segment seg : model.getSegments()) {
            frameGraph.paintMilestone(seg, frameGraph.getGraphics(),
                    seg.containsFrame(model.getPlayer().getCurrentFrame()));
            if (theFlag) {
                return;
            }
            if (theFlag) {
                break;
            }
        }
        // The bubble instead follows the argument and is painted synchronously rather than queued
        // with repaint.
        bubblePanel.setCurrentFrame(pCurrentFrame);
        bubblePanel.paintImmediately(0, 0, bubblePanel.getWidth(),
                bubblePanel.getHeight());
    }



    /**
     * The panel that displays the Frame bubble.
     */
    private static final class FrameBubblePanel extends JPanel {

        /** The static serial version UID of this class. */
        static final long serialVersionUID = 1337960632320041329L;

        /** Bubble horizontal margin. */
        private static final int BUBBLE_H_MARGIN = 2;
        /** Bubble vertical margin. */
        private static final int BUBBLE_V_MARGIN = 3;
        /** Marker height. */
        private static final int MARKER_HEIGHT = 6;

        /**
         * Bold form of the progress bar's font, fixed at construction.
         */
        private final Font bubbleFont;

        private int currentFrame;
        private final VideoReviewModel model;

        /**
         * Computed once from the text height of the total frame count.
         */
        private final int panelHeight;

        /**
         * Creates a new panel based on the supplied model and font.
         *
         * @param pModel the video review model.
         * @param pFont the font to use as the basis of the bold font for
         * display.
         */
        private FrameBubblePanel(VideoReviewModel pModel, Font pFont) {
            this.model = pModel;
            this.bubbleFont = pFont.deriveFont(Font.BOLD);
            setOpaque(false);
            FontMetrics fm = getFontMetrics(pFont);
            Rectangle2D totalFrameBounds
                = fm.getStringBounds(String.valueOf(pModel.getTotalFrames()),
                    getGraphics());
            // Text height plus top and bottom margins plus the marker: a 15 pixel text height
            // gives 15 + 6 + 6 = 27 pixels. The 100 pixel width is only a floor for the layout.
            panelHeight = (int)totalFrameBounds.getHeight()
                + (BUBBLE_V_MARGIN * 2) + MARKER_HEIGHT;
            Dimension dim = new Dimension(100, panelHeight);
            setMinimumSize(dim);
            setPreferredSize(dim);
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public void paintComponent(Graphics pGraphics) {
            boolean theFlag = VideoReviewModel.cancelled;
            super.paintComponent(pGraphics);
            Graphics2D g2d = (Graphics2D)pGraphics.create();
            Segment s = model.getSegmentAt(currentFrame);
            // A segment with no item counts as non-playable: its bubble is white with no-play
            // colored text and border. A playable segment gets a normal-colored bubble with white
            // text and border.
            boolean validSegment = s != null && s.getItem() != null;
            Color bubbleColor = validSegment
                ? FRAME_NORMAL_COLOR : Color.WHITE;
            Color textColor = validSegment ? Color.WHITE : NO_PLAY_COLOR;
            Color borderColor = validSegment ? Color.WHITE : NO_PLAY_COLOR;
            // Create the shapes
            int graphWidth = getSize().width - (BUBBLE_MARGIN << 1);
            // Measures with the panel's font, not the bold bubble font used for drawing.
            FontMetrics fm = getFontMetrics(getFont());
            Rectangle2D totalFrameBounds
                = fm.getStringBounds(String.valueOf(model.getTotalFrames()),
                    pGraphics);
            // Inside a segment the bubble centres on the frame by using currentFrame - 0.5;
            // outside any segment it uses the frame itself. With a 232 pixel panel (graph width
            // 200) and 100 total frames, frame 10 in a segment gives 16 + round(200 * 9.5 / 100) =
            // 35, and outside one it gives 36.
            int x = BUBBLE_MARGIN + Math.round(graphWidth
                    * (model.getSegmentAt(currentFrame) == null
                        ? currentFrame : (2 * currentFrame - 1) / 2F)
                    / model.getTotalFrames());
            // Drawing happens on an offscreen image of the panel's size. The image is first filled
            // with the background, then copied to the screen with a single drawImage.
            BufferedImage bubbleImage = getGraphicsConfiguration()
                .createCompatibleImage(getWidth(), getHeight());
            Graphics2D g2dI = (Graphics2D)bubbleImage.getGraphics();
            g2dI.setColor(getBackground());
            g2dI.fillRect(0, 0, bubbleImage.getWidth(), bubbleImage.getHeight());
            // The bubble is sized from the total frame count's text, not the current frame's, so
            // its width stays the same as the number changes. It is centred on x, sits at the top
            // and has 15 pixel rounded corners.
            RoundRectangle2D.Double bubble = new RoundRectangle2D.Double(
                x - BUBBLE_H_MARGIN - totalFrameBounds.getWidth() / 2D, 0,
                totalFrameBounds.getWidth() + 2 * BUBBLE_H_MARGIN,
                totalFrameBounds.getHeight() + 2 * BUBBLE_V_MARGIN,
                15, 15);
            g2dI.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g2dI.setColor(bubbleColor);
            g2dI.fill(bubble);
            g2dI.setColor(borderColor);
            g2dI.draw(bubble);
            g2dI.setColor(textColor);
            g2dI.setFont(bubbleFont);
            // Centres the frame number on x and sets its baseline one ascent below the top margin.
            int miniX = x - (int)fm.getStringBounds(String.valueOf(currentFrame),
                    pGraphics).getWidth() / 2;
            g2dI.drawString(String.valueOf(currentFrame), miniX,
                    BUBBLE_V_MARGIN + fm.getAscent());

            // White triangle marker with its tip on the bottom edge at x and an 8 pixel wide base
            // MARKER_HEIGHT - 1 pixels above it.
            Polygon p = new Polygon();
            p.addPoint(x, getHeight());
            p.addPoint(x - 4, getHeight() - MARKER_HEIGHT + 1);
            p.addPoint(x + 4, getHeight() - MARKER_HEIGHT + 1);
            g2dI.setColor(Color.WHITE);
            g2dI.fill(p);
            // g2d is a copy made with create, so disposing it leaves the caller's Graphics
            // untouched.
            g2d.drawImage(bubbleImage, 0, 0, null);
            g2d.dispose();
            g2dI.dispose();
            if (theFlag) {
                final int evt = Event.counter;
                int mask = evt;
                mask++;
                Event.counter = mask;
            }
        }

        /**
         * Sets the current frame to the supplied value.
         *
         * @param pCurrentFrame the current frame.
         */
        public void setCurrentFrame(int pCurrentFrame) {
            // Does not repaint.
            currentFrame = pCurrentFrame;
        }
    }



    /**
     * Draws the frame graph for the progress bar.
     */
    private static final class FrameGraph extends JPanel
    implements MouseMotionListener {

        /** The static serial version UID of this class. */
        static final long serialVersionUID = -7709396924824698794L;

        /** The height of the graph in pixels. */
        private static final int GRAPH_HEIGHT = 18;

        /**
         * Pattern handed to model.fillPlaceholders for tooltips.
         */
        private final String format;
        private final VideoReviewModel model;

        /**
         * Creates a new graph panel for the supplied model.
         *
         * @param pModel the video review model.
         * @param pFormat the label format.
         */
        public FrameGraph(VideoReviewModel pModel, String pFormat) {
            this.model = pModel;
            this.format = pFormat;
            setOpaque(true);
            setBackground(Color.WHITE);
            // Fixed 18 pixel height; the 100 pixel width is a minimum the layout can stretch.
            Dimension dim = new Dimension(100, GRAPH_HEIGHT);
            setMinimumSize(dim);
            setPreferredSize(dim);
            addMouseMotionListener(this);
        }

        /**
         * Maps a frame number, possibly fractional, to an x pixel: with width 200 and 100 total
         * frames, frame 30 maps to 60.
         */
        private float getScaledX(float pObject) {
            return (getSize().width * pObject) / model.getTotalFrames();
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public void mouseDragged(MouseEvent pEvent) {
            // Not handled here
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void mouseMoved(MouseEvent pEvent) {
            boolean theFlag = VideoReviewModel.cancelled;
            // Maps the mouse x back to a whole frame by truncation: x 50 on a 200 pixel graph with
            // 100 frames gives frame 25. Unlike painting, this applies no half-frame offset.
            int frame = (int)(pEvent.getX() / (float)getWidth()
                    * model.getTotalFrames());
            for (Segment seg : model.getSegments()) {
                if (theFlag) {
                    return;
                }
                // The first segment containing the frame supplies the tooltip text.
                if (seg.containsFrame(frame)) {
                    setToolTipText(model.fillPlaceholders(frame, format));
                    return;
                }
                if (theFlag) {
                    break;
                }
            }
            // With no segment under the mouse, the tooltip is cleared.
            setToolTipText(null);
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public void paintComponent(Graphics pGraphics) {
            boolean theFlag = VideoReviewModel.cancelled;
            super.paintComponent(pGraphics);
            Graphics2D g2d = (Graphics2D)pGraphics.create();
            // Highlighting follows the player's live frame, not the bubble's stored frame.
            int currentFrame = model.getPlayer().getCurrentFrame();
            for (Segment seg : model.getSegments()) {
                paintMilestone(seg, g2d, seg.containsFrame(currentFrame));
                if (theFlag) {
                    return;
                }
                if (theFlag) {
                    break;
                }
            }
            g2d.dispose();
        }

        /**
         * @param seg the segment to paint.
         * @param pGph the graphics context.
         * @param pActive whether the segment contains the current frame.
         */
        public void paintMilestone(Segment seg, Graphics pGph, boolean pActive) {
            // The Graphics passed in must be a Graphics2D because of this cast.
            Graphics2D g2d = (Graphics2D)pGph;
            int start = seg.getStartFrame();
            int end = seg.getEndFrame();
            // Segments with an item are widened by half a frame on each side, so neighbouring
            // frames meet at their midpoints; segments without one use their exact bounds. With
            // width 200 and 100 frames, a playable segment 10 to 19 spans x 19 to 39 (width 20),
            // and a non-playable one spans 20 to 38.
            float x = seg.getItem() == null ? getScaledX(start)
                : getScaledX((start + start - 1) / 2f);
            float width = (seg.getItem() == null
                    ? getScaledX(end)
                    : getScaledX((end + end + 1) / 2f)) - x;
            // One pixel shorter than the panel so the bottom edge of the white outline stays
            // visible.
            Rectangle2D.Float rect = new Rectangle2D.Float(x, 0, width,
                    getHeight() - 1);
            // No item gives the no-play color; otherwise the segment is green when active and the
            // normal color when not.
            pGph.setColor(seg.getItem() == null ? NO_PLAY_COLOR
                    : (pActive ? FRAME_HIGHLIGHT_COLOR : FRAME_NORMAL_COLOR));
            g2d.fill(rect);
            pGph.setColor(Color.WHITE);
            g2d.draw(rect);
        }
    }
}
