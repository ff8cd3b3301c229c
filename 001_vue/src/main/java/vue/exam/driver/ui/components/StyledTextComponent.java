/*
 * Shows a read-only block of styled exam text in a Swing text pane and rebuilds it when the page
 * changes accommodations, color scheme, highlights, zoom, media or anti-aliasing. onConfigure
 * reads the content node's text, sizes, colors and formatting bytes. It turns the sizes into
 * pixels at the current zoom, loads the text into the StyledTextDocument, then applies the color
 * scheme and trims trailing text with the white-space strategy. The nested pane passes each apply
 * call back to this component and works out its preferred size from the stored pixel sizes and the
 * media DPI. Highlights are remembered so they can be painted again after a color scheme rebuild.
 */
package vue.exam.driver.ui.components;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.RectangularShape;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Position;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.undo.UndoManager;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.ui.UiHelper;
import vue.exam.core.ui.swing.components.JTextPaneEx;
import vue.exam.core.ui.swing.text.StyledTextEditorKit;
import vue.exam.driver.control.evaluators.WhiteSpace;
import vue.exam.driver.control.printing.Printable;
import vue.exam.driver.ui.accommodation.AccommodationEvent;
import vue.exam.driver.ui.controller.ColorScheme;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.swing.text.FontInfo;
import vue.exam.driver.ui.swing.text.StyledTextDocument;

/**
 * Holds the configuration that the pane's getPreferredSize reads. pixelWidth and pixelHeight are
 * recomputed by onConfigure and onZoom.
 */
public final class StyledTextComponent extends BasePageComponent implements Printable {
    //
    // Encoded string constants, decoded once when the class loads.
    //
    private static final String[] STRINGS = decode(new int[] {110, 124, 114, 45, 96},
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");

    private static final Category logger = Logger.getLogger(StyledTextComponent.class);

    /**
     * Fallback sizes, scaled by zoom, used when neither an explicit size nor a minimum size is
     * configured. At zoom 1.5 the width becomes 39 and the height stays 1, since scale truncates
     * 1.5 to 1.
     */
    private static final int DEFAULT_MIN_HEIGHT = 1;
    private static final int DEFAULT_MIN_WIDTH = 26;
    /**
     * One caret instance is shared by every pane of this class; the constructor installs it on
     * each pane.
     */
    private static final Caret emptyCaret = new EmptyCaret();

    /**
     * Static, so the first instance's resource container decides the strategy and every later
     * instance reuses it.
     */
    private static WhiteSpace whiteSpace;

    private Color backgroundColor;
    private Color foregroundColor;
    /**
     * Raw formatting from the content node; applyColorScheme applies it again after each reload of
     * the text.
     */
    private byte[] textFormatting;
    /**
     * Configured sizes before zoom. A null height or width means that dimension is not fixed and
     * falls back to the minimum or the default.
     */
    private Integer height;
    private boolean fixedHeight;
    private boolean fixedWidth;
    private final LookAndFeelController lookAndFeel;
    private Integer minHeight;
    private Integer minWidth;
    /**
     * Zoomed sizes computed by onConfigure and onZoom and read directly by
     * StyledTextPane.getPreferredSize.
     */
    private int pixelHeight;
    private int pixelWidth;
    /**
     * Not final because onClear swaps in a new empty document.
     */
    private StyledTextDocument document;
    /**
     * Kept so applyColorScheme can reinsert the whole text with a new base style.
     */
    private String text;
    private final JTextPaneEx pane;
    /**
     * Records document edits only between onAccommodation and onRevert, which add and remove it as
     * a listener.
     */
    private final UndoManager undoManager = new UndoManager();
    /**
     * Highlights matched to this pane, replayed by onColorScheme because a scheme change reloads
     * the text without them.
     */
    private Set<HighlightDecoration> highlights = new HashSet<>();
    private Integer width;

    public StyledTextComponent(final StyledTextDocument document,
    						   final LookAndFeelController lookAndFeel, 
            				   final ResourceContainer resourceContainer,
            				   final StyledTextEditorKit editorKit) {
        super(false);

        Validator.notNull(STRINGS[3], lookAndFeel);
        Validator.notNull(STRINGS[4], document);
        Validator.notNull(STRINGS[2], resourceContainer);

        this.lookAndFeel = lookAndFeel;
		this.document = document;
        
        // Lazy init of the shared strategy; a later container's property is not read once this is
        // set.
        if (whiteSpace == null) {
            whiteSpace = WhiteSpace.selectorFromString(resourceContainer.getPropertyResource(STRINGS[5], STRINGS[1]));
        }

        // The pane keeps a back reference to this component and forwards its apply calls to it.
        pane = new StyledTextPane(this);
        pane.setAutoscrolls(false);
        pane.setAntiAliasingEnabled(lookAndFeel.isAntiAliasingEnabled());
        pane.setOpaque(false);
        pane.setEditable(false);
        pane.setCaret(emptyCaret);
        // The editor kit is set before the document because JEditorPane.setEditorKit installs the
        // kit's default document. Reversing these calls would drop the supplied document.
        pane.setEditorKit(editorKit);
        pane.setDocument(document);
    }

    /**
     * XORs each character of every encoded string with the key, cycling through the key.
     */
    private static String[] decode(final int[] key, final String... encoded) {
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                // The key index wraps around, so with a five-entry key the character at position 7
                // uses key[2].
                chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
            }
            // Interning makes equal decoded strings share one instance.
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    private void applyWhiteSpaceStrategy() {
        //
        // Cut the document down to the length of the
        // text left by the white space strategy
        //
        try {
            final String text = this.document.getText(0, this.document.getLength());
            final String cleanedText = StyledTextComponent.whiteSpace.applyStrategy(text);

            if ((cleanedText != null) && (text != null)) {
                // Removes the tail past the cleaned length. For example, a 12-character text
                // cleaned to 10 characters loses 2 characters starting at offset 10.
                final int modCount = text.length() - cleanedText.length();
                final int start = cleanedText.length();

                this.document.replace(start, modCount, "", null);
            }
        } catch (final BadLocationException xbl) {
            throw new RuntimeException(xbl);
        }
    }

    /**
     * Returns the input unchanged when it is null, not positive, or the factor is not positive.
     * Otherwise it truncates the product and clamps it to at least 1: 26 at 1.5 gives 39, and 1 at
     * 0.5 gives 0, which is raised to 1.
     */
    private static Integer scale(Integer baseDimension, double factor) {
        if ((baseDimension == null) || (baseDimension.intValue() <= 0) || (factor <= 0)) {
            return baseDimension;
        } else {
            int scaled = (int) (baseDimension.intValue() * factor);
            if (scaled < 1) {
                scaled = 1;
            }
            return scaled;
        }
    }

    @SuppressWarnings("boxing")
    private void applyColorScheme(final ColorScheme colorScheme) {
        Validator.notNull(STRINGS[11], colorScheme);

        // A fresh StyleContext is used, so the new base style inherits from a named style of that
        // context and not from the document's styles.
        final StyleContext newContext = new StyleContext();
        final Style newStyle = newContext.addStyle(STRINGS[6], newContext.getStyle(STRINGS[10]));

        StyleConstants.setLeftIndent(newStyle, 16f);
        StyleConstants.setRightIndent(newStyle, 16f);
        StyleConstants.setFirstLineIndent(newStyle, 16f);

        // The configured foreground is used only under the default scheme and only when one was
        // configured; otherwise the look-and-feel color applies. The background is chosen the same
        // way below.
        final Color fore = (this.foregroundColor == null) || !colorScheme.isDefault() ? lookAndFeel.getForegroundColor() : this.foregroundColor;

        StyleConstants.setForeground(newStyle, fore);

        final Color back = (this.backgroundColor == null) || !colorScheme.isDefault() ? lookAndFeel.getBackgroundColor() : this.backgroundColor;

        StyleConstants.setBackground(newStyle, back);

        // The pane's own colors follow the resolved style, so areas outside the text runs match
        // it.
        this.pane.setForeground(StyleConstants.getForeground(newStyle));
        this.pane.setBackground(StyleConstants.getBackground(newStyle));

        //
        // Reload the entire document with the new style.
        //
        try {
            // Removing and reinserting all the text drops earlier character attributes, including
            // highlights and accommodation coloring. This is why onColorScheme replays the
            // highlights afterwards.
            this.document.remove(0, this.document.getLength());
            this.document.insertString(0, this.text, newStyle);
        } catch (final BadLocationException xbl) {
            throw new RuntimeException(STRINGS[12], xbl);
        }

        //
        // Restore the formatting of the original 
        // document.
        // 
        document.applyFormatting(this.textFormatting,
							   	 fore,
							   	 colorScheme.isDefault() ? this.foregroundColor : fore,
								 colorScheme.isDefault() ? null : back,
								 false, 
								 this.getComponentOrientation().isLeftToRight());
        document.applyZoomFactor(null);
    }

    /**
     * Finds a break point for slicing the pane at vertical position y. It maps y to a text offset
     * and looks up that line's rectangle. It returns null when that line is taller than
     * desiredHeight. It returns the line's top when the line extends past y, so a line spanning 90
     * to 110 with y of 100 yields 90. Otherwise it returns y. The point is built from the pane's x
     * bound, and a y outside the bounds throws IllegalArgumentException.
     */
    @Override
    public Integer findSlice(int y, int desiredHeight) {
        final Rectangle bounds = this.pane.getBounds();
        final Point location = new Point(bounds.x, y);
        if (bounds.contains(location)) {
            final int modelPos = this.pane.viewToModel(location);
            try {
                final RectangularShape rr = this.pane.getUI().modelToView(this.pane, modelPos, Position.Bias.Forward);
                if (rr.getHeight() > desiredHeight) {
                    return null;
                } else if (rr.getY() + rr.getHeight() > y) {
                    return (int) rr.getY();
                }
            } catch (final BadLocationException ble) {
                // do nothing
            }
            return y;
        } else {
            throw new IllegalArgumentException(STRINGS[14] + location + STRINGS[13] + bounds);
        }
    }

    @Override
    public boolean isFixedHeight() {
        return this.fixedHeight;
    }

    @Override
    public boolean isFixedWidth() {
        return this.fixedWidth;
    }

    @SuppressWarnings("boxing")
    private FontInfo fontInfo(ContentNode resourceContainer) {
        // Each font attribute comes from the resolved layout node and falls back on its own to the
        // look-and-feel item-text font. A node that sets only a size still gets the default face
        // and style.
        ContentNode copy = resolveLayoutNode(resourceContainer);
        Font font = lookAndFeel.getFont(LookAndFeelController.FontCategory.ITEM_TEXT);
        String fontFamily = (String) copy.getAttribute(AttributeKey.FONT_FACE);
        if (fontFamily == null) {
            fontFamily = font.getFontName();
        }
        Integer fontStyle = (Integer) copy.getAttribute(AttributeKey.FONT_STYLE);
        if (fontStyle == null) {
            fontStyle = font.getStyle();
        }
        Integer fontSize = (Integer) copy.getAttribute(AttributeKey.FONT_SIZE);
        if (fontSize == null) {
            fontSize = font.getSize();
        }
        return new FontInfo(fontFamily, fontStyle, fontSize);
    }

    @Override
    protected void onColorScheme(final ColorSchemeOption colorSchemeOption) {
        super.onColorScheme(colorSchemeOption);

        applyColorScheme(colorSchemeOption.getColorScheme());

        // Loops over a copy because onHighlight adds to this.highlights while the loop runs.
        final Set<HighlightDecoration> highlights = new HashSet<>(this.highlights);
        for (HighlightDecoration highlight : highlights) {
        	onHighlight(highlight);
		}
        //
        // Have to re-validate because our preferred geometry may
        // have changed as a result of this color scheme change.
        //
        this.pane.validate();
    }

    @Override
    protected void onHighlight(final HighlightDecoration highlightProvider) {
        super.onHighlight(highlightProvider);

        final boolean defaultColorScheme = this.lookAndFeel.getColorScheme().isDefault();
        final Color highlightColor = this.lookAndFeel.getColor(LookAndFeelController.ColorCategory.HIGHLIGHT_BACKGROUND);

        // Only highlights whose system node name matches the pane name set in onConfigure are
        // stored and painted, ignoring case; any other highlight only triggers revalidation. The
        // default scheme uses the highlight's own color, and other schemes use the look-and-feel
        // highlight color.
        if (highlightProvider.getSysNodeName().equalsIgnoreCase(this.pane.getName())) {
        	this.highlights.add(highlightProvider);
            this.document.applyHighlightBackgroundColorDecoration(highlightProvider.getStartPos(),
            														 		highlightProvider.getLength(), 
			 																 defaultColorScheme ? highlightProvider.getBackgroundColor()
			 																		 			   : highlightColor);
        }
        this.pane.validate();
    }

    @Override
    protected void onText(final FlaggedText flaggedText) {
        super.onText(flaggedText);
    }

    @Override
    protected void onMedia(final MediaSetting mediaSetting) {
        super.onMedia(mediaSetting);

        // Changing media affects the DPI factor that getPreferredSize uses for non-fixed
        // dimensions.
        this.document.setMedia(mediaSetting.getMedia());
        this.document.applyZoomFactor(null);
    }

    @Override
    protected void onBoolean(final BooleanOption booleanOption) {
        super.onBoolean(booleanOption);
        this.pane.setAntiAliasingEnabled(booleanOption.isEnabled());
    }

    @SuppressWarnings("boxing")
    @Override
    protected void onZoom(final ZoomFactorHolder zoomFactor) {
        super.onZoom(zoomFactor);

        // Recomputes pixel sizes with the same rules as onConfigure. An explicit size wins, then
        // the minimum size, then the default. For example, a null width with a minWidth of 100 at
        // zoom 1.25 gives 125.
        final double zoom = zoomFactor.getFactor();
        this.document.setZoomFactor(zoom);

        final Integer tempW = scale(this.width, zoom);
        final Integer tempH = scale(this.height, zoom);
        final Integer tempMinW = scale(this.minWidth, zoom);
        final Integer tempMinH = scale(this.minHeight, zoom);

        this.pixelWidth = (tempW == null) ? ((tempMinW == null) ? scale(DEFAULT_MIN_WIDTH, zoomFactor.getFactor()) : tempMinW) : tempW;
        this.pixelHeight = (tempH == null) ? ((tempMinH == null) ? scale(DEFAULT_MIN_HEIGHT, zoomFactor.getFactor()) : tempMinH) : tempH;

        this.document.applyZoomFactor(null);
        // updateUI rebuilds the pane's views so the new zoom and sizes take effect.
        this.pane.updateUI();
    }

    @Override
    protected void onAccommodation(final AccommodationEvent accommodationEvent) {
        super.onAccommodation(accommodationEvent);

        // The undo manager is attached before the recoloring, so the attribute change becomes an
        // undoable edit that onRevert can roll back.
        document.addUndoableEditListener(this.undoManager);

        final Style style = document.addStyle(STRINGS[0], null);
        StyleConstants.setForeground(style, accommodationEvent.getColor());
        // Passing false merges the foreground into the existing attributes instead of replacing
        // them, which keeps fonts and other formatting.
        document.setCharacterAttributes(0, document.getLength(), style, false);
    }

    @Override
    protected void onConfigure(final ContentNode resourceContainer) {
        Validator.notNull(STRINGS[8], resourceContainer);
        // Only TEXT nodes with a non-null TEXT attribute are accepted; anything else fails
        // validation before any field is changed.
        Validator.isEqual(STRINGS[9], NodeType.TEXT, resourceContainer.getContentType());

        this.text = (String) resourceContainer.getAttribute(AttributeKey.TEXT);
        Validator.notNull(STRINGS[7], this.text);
        this.width = (Integer) resourceContainer.getAttribute(AttributeKey.WIDTH);
        this.minWidth = (Integer) resourceContainer.getAttribute(AttributeKey.MIN_WIDTH);
        this.height = (Integer) resourceContainer.getAttribute(AttributeKey.HEIGHT);
        this.minHeight = (Integer) resourceContainer.getAttribute(AttributeKey.MIN_HEIGHT);
        
        // A dimension counts as fixed only when an explicit height or width attribute is present;
        // a minimum size alone does not fix it.
        this.fixedHeight = !(this.height == null);
        this.fixedWidth = !(this.width == null);
        
        final double factor = this.lookAndFeel.getZoomFactor().getFactor();

        final Integer tempW = scale(this.width, factor);
        final Integer tempH = scale(this.height, factor);
        final Integer tempMinW = scale(this.minWidth, factor);
        final Integer tempMinH = scale(this.minHeight, factor);

        this.pixelWidth = (tempW == null) ? ((tempMinW == null) ? scale(DEFAULT_MIN_WIDTH, factor) : tempMinW) : tempW;
        this.pixelHeight = (tempH == null) ? ((tempMinH == null) ? scale(DEFAULT_MIN_HEIGHT, factor) : tempMinH) : tempH;

        // The pane name is the key that onHighlight compares highlight node names against.
        this.pane.setName(resourceContainer.getName());

        this.document.setDefaultFont(fontInfo(resourceContainer));

        //
        // -- Default appearance of the text.
        //
        final StyleContext newContext = new StyleContext();
        // Base style for the first load, built like the one in applyColorScheme but with the
        // item-text font added.
        final Style newStyle = newContext.addStyle(STRINGS[6], newContext.getStyle(STRINGS[10]));

        StyleConstants.setLeftIndent(newStyle, 16f);
        StyleConstants.setRightIndent(newStyle, 16f);
        StyleConstants.setFirstLineIndent(newStyle, 16f);
        StyleConstants.setFontFamily(newStyle, this.lookAndFeel.getFont(LookAndFeelController.FontCategory.ITEM_TEXT).getName());
        StyleConstants.setFontSize(newStyle, this.lookAndFeel.getFont(LookAndFeelController.FontCategory.ITEM_TEXT).getSize());
        StyleConstants.setItalic(newStyle, this.lookAndFeel.getFont(LookAndFeelController.FontCategory.ITEM_TEXT).isItalic());
        StyleConstants.setBold(newStyle, this.lookAndFeel.getFont(LookAndFeelController.FontCategory.ITEM_TEXT).isBold());

        // The node colors are stored so applyColorScheme can choose between them and the scheme
        // colors later.
        this.foregroundColor = (Color) resourceContainer.getAttribute(AttributeKey.FORE_COLOR);
        StyleConstants.setForeground(newStyle, this.foregroundColor == null ? this.lookAndFeel.getForegroundColor() : this.foregroundColor);

        this.backgroundColor = (Color) resourceContainer.getAttribute(AttributeKey.BACKGROUND_COLOR);
        StyleConstants.setBackground(newStyle, this.backgroundColor == null ? this.lookAndFeel.getBackgroundColor() : this.backgroundColor);

        try {
            // The text is appended at the current end of the document rather than replacing
            // existing content.
            this.document.insertString(this.document.getLength(), this.text, newStyle);
            this.document.setZoomFactor(factor);
            this.document.setMedia(Media.TARGET_SCREEN);
            // The formatting is only stored here; applyColorScheme below applies it.
            this.textFormatting = (byte[]) resourceContainer.getAttribute(AttributeKey.TEXT_FORMATTING);
        } catch (final BadLocationException xbl) {
            throw new RuntimeException(xbl);
        }

        // Optional page component indexes go to the editor kit set in the constructor.
        Integer[] pageComponentIndices = (Integer[]) resourceContainer.getAttribute(AttributeKey.PAGE_COMPONENT_INDEXES);
        if (pageComponentIndices != null) {
            ((StyledTextEditorKit) this.pane.getEditorKit()).setPageComponentIndices(pageComponentIndices);
        }

        //
        // Apply the color scheme once the text and its
        // formatting are loaded.
        //
        this.applyColorScheme(this.lookAndFeel.getColorScheme());
        // Trimming runs after applyColorScheme because that call reinserts the full text and would
        // undo an earlier trim.
        this.applyWhiteSpaceStrategy();
    }

    @Override
    protected JComponent createComponent() {
        return this.pane;
    }

    @Override
    protected void onClear() {
        super.onClear();

        try {
            // The pane gets a fresh empty document; other fields such as text and the stored sizes
            // stay as they were.
            this.document = new StyledTextDocument("");
            this.pane.setDocument(this.document);
        } catch (IOException | BadLocationException xbl) {
            // ignored: the previous document is kept
        }
    }

    @Override
    protected void onRevert(final AccommodationEvent accommodationEvent) {
        super.onRevert(accommodationEvent);

        // Removes the accommodation style and detaches the undo manager, then undoes the most
        // recently recorded edit if there is one. The canUndo check avoids an exception when
        // nothing was recorded.
        this.document.removeStyle(STRINGS[0]);
        this.document.removeUndoableEditListener(this.undoManager);

        if (this.undoManager.canUndo()) {
            this.undoManager.undo();
        }
    }

    /**
     * Forwards each StyleApplier and Printable call to the owning component, checking non-null
     * arguments first, and supplies the geometry for the read-only pane.
     */
    private static final class StyledTextPane extends JTextPaneEx implements StyleApplier,Printable {
        static final long serialVersionUID = 2673068754639697630L;
        private static final String[] PANE_STRINGS = decode(new int[] {31, 43, 4, 22, 108}, "", "");
        private StyledTextComponent textComponent;

        private StyledTextPane(final StyledTextComponent textComponent) {
            super();
            Validator.notNull(PANE_STRINGS[1], textComponent);
            this.textComponent = textComponent;
        }

        @Override
        public void apply(final AccommodationEvent accommodationEvent) {
            this.textComponent.apply(accommodationEvent);
        }

        @Override
        public void apply(final FontSpec fontSpec) {
            Validator.notNull(PANE_STRINGS[0], fontSpec);
            this.textComponent.apply(fontSpec);
        }

        @Override
        public void apply(final FlaggedText flaggedText) {
            Validator.notNull(PANE_STRINGS[0], flaggedText);
            this.textComponent.apply(flaggedText);
        }

        @Override
        public void apply(final MediaSetting mediaSetting) {
            Validator.notNull(PANE_STRINGS[0], mediaSetting);
            this.textComponent.apply(mediaSetting);
        }

        @Override
        public void apply(final HighlightDecoration highlightProvider) {
            Validator.notNull(PANE_STRINGS[0], highlightProvider);
            this.textComponent.apply(highlightProvider);
        }

        @Override
        public void apply(final ColorSchemeOption colorSchemeOption) {
            Validator.notNull(PANE_STRINGS[0], colorSchemeOption);
            this.textComponent.apply(colorSchemeOption);
        }

        @Override
        public void apply(final BooleanOption booleanOption) {
            Validator.notNull(PANE_STRINGS[0], booleanOption);
            this.textComponent.apply(booleanOption);
        }

        @Override
        public void apply(final ZoomFactorHolder zoomFactor) {
            Validator.notNull(PANE_STRINGS[0], zoomFactor);
            this.textComponent.apply(zoomFactor);
        }

        @Override
        public Integer findSlice(int y, int desiredHeight) {
            return this.textComponent.findSlice(y, desiredHeight);
        }

        /**
         * Zero insets keep the preferred size equal to the text layout with no border margin.
         */
        @Override
        public Insets getInsets() {
            return UiHelper.ZERO_INSETS;
        }

		/**
		 * When the component reports a fixed size, the stored pixel sizes are used as they are.
		 * Otherwise the UI minimum is the start, its width is capped at the parent's width, and
		 * each non-fixed pixel size is multiplied by media DPI over default screen DPI. With media
		 * at twice the screen DPI, a pixelWidth of 26 becomes 52. Each dimension then takes the
		 * larger of that value and the measured size.
		 */
		@Override
        public Dimension getPreferredSize() {
			Dimension preferredSize;

			if (this.textComponent.isFixedSize()) {
				preferredSize = new Dimension(this.textComponent.pixelWidth, this.textComponent.pixelHeight);
			} else {
				final Component parent = getParent();
				preferredSize = new Dimension(getUI().getMinimumSize(this));
				if (parent != null) {
					if (parent.getWidth() < (int) preferredSize.getWidth()) {
						preferredSize.setSize(parent.getWidth(), preferredSize.height);
					}
				}
	
				final double factor = this.textComponent.document.getMedia().getDPI() / (1 * (double) Media.DEFAULT_SCREEN.getDPI());
	
				final int preferredWidth = this.textComponent.isFixedWidth() ? this.textComponent.pixelWidth : Math.max(1, (int) (this.textComponent.pixelWidth * factor));
	
				final int preferredHeight = this.textComponent.isFixedHeight() ? this.textComponent.pixelHeight : Math.max(1, (int) (this.textComponent.pixelHeight * factor));
	
				//
				// Do not leave a bit of blank space showing at the bottom of the
				// text area when large text is used on the screen.
				//
				final int fontFudge = Media.PRINT.equals(this.textComponent.document.getMedia()) || (preferredSize.height <= 5) ? 0 : DocumentFontScanner.maxFontWeight(this.textComponent.document);
	
				preferredSize.setSize(Math.max(preferredWidth, (int) preferredSize.getWidth()), 
												Math.max(preferredHeight, preferredSize.height + fontFudge));
			}
    		return preferredSize;
        }

        /**
         * Tracking the viewport width makes the text wrap to the visible width instead of
         * scrolling horizontally.
         */
        @Override
        public boolean getScrollableTracksViewportWidth() {
            return true;
        }

        /**
         * The pane never takes keyboard focus.
         */
        @Override
        public boolean isFocusable() {
            return false;
        }

        @Override
        public void revert(final AccommodationEvent accommodationEvent) {
            this.textComponent.revert(accommodationEvent);
        }
    }
}
