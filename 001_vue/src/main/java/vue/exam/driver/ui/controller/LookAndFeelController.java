package vue.exam.driver.ui.controller;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Font;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

import vue.exam.core.resource.TestDeliveryResourceContainer;
import vue.exam.core.ui.UiHelper;

/**
 * Holds the look of the delivery: the colour scheme, the zoom factor, the fonts of each
 * category and anti-aliasing. Components ask it for their colours, fonts and icons; a change
 * of scheme or zoom is passed to the registered {@link LookAndFeelListener}s.
 * <p>
 * The default scheme uses the base colours; any other scheme takes its colours from the
 * delivery's resources, to which the scheme is handed: group {@value #COLOR_GROUP}, each colour
 * named by its category in lower case.
 */
public class LookAndFeelController {

    /** The colour roles a component asks for. */
    public enum ColorCategory {
        BACKGROUND, BORDER, FOCUS, FOREGROUND, HIGHLIGHT_BACKGROUND, HIGHLIGHT_FOREGROUND,
        ROLLOVER_FOREGROUND, TWOCOLORBORDER
    }

    /** The font roles a component asks for. */
    public enum FontCategory {
        ITEM_TEXT, MESSAGE, NORMAL, SMALL, TEXT_ENTRY, TOOLTIP;

        /**
         * @param name the category's name, ignoring case
         * @return the category, or {@code null} if there is none of that name
         */
        public static FontCategory forName(final String name) {
            for (final FontCategory category : values()) {
                if (category.name().equalsIgnoreCase(name)) {
                    return category;
                }
            }
            return null;
        }
    }

    /** the scheme of the base colours */
    public static final ColorScheme DEFAULT_COLOR_SCHEME = new ColorScheme("default", true); //$NON-NLS-1$

    /** the zoom factor of an unzoomed display */
    public static final ZoomFactor DEFAULT_ZOOM_FACTOR = new ZoomFactor("100%", 1.0); //$NON-NLS-1$

    /** the resource group of a scheme's colours */
    public static final String COLOR_GROUP = "Colors"; //$NON-NLS-1$

    /** the screen resolution fonts are designed for */
    private static final int BASE_DPI = 96;

    private final Map<ColorCategory, Color> baseColors = new EnumMap<ColorCategory, Color>(ColorCategory.class);

    private final Map<FontCategory, FontPair> fonts = new EnumMap<FontCategory, FontPair>(FontCategory.class);

    private final List<LookAndFeelListener> listeners = new CopyOnWriteArrayList<LookAndFeelListener>();

    private ZoomFactor[] zoomFactors = {DEFAULT_ZOOM_FACTOR};

    private ZoomFactor zoomFactor = DEFAULT_ZOOM_FACTOR;

    private ColorScheme colorScheme = DEFAULT_COLOR_SCHEME;

    private final boolean antiAliasingEnabled;

    private final TestDeliveryResourceContainer resources;

    /**
     * Creates the controller with the base colours of the Metal look and feel, the given fonts'
     * family and anti-aliasing.
     * @param fontFamily the family of every font category
     * @param antiAliasingEnabled whether text is drawn anti-aliased
     * @param resources the delivery's resources, which hold the colours of the other schemes
     */
    public LookAndFeelController(final String fontFamily, final boolean antiAliasingEnabled,
            final TestDeliveryResourceContainer resources) {
        Validator.notNull("fontFamily", fontFamily); //$NON-NLS-1$
        this.antiAliasingEnabled = antiAliasingEnabled;
        this.resources = resources;
        baseColors.put(ColorCategory.BACKGROUND, Color.WHITE);
        baseColors.put(ColorCategory.FOREGROUND, Color.BLACK);
        baseColors.put(ColorCategory.BORDER, MetalLookAndFeel.getControlDarkShadow());
        baseColors.put(ColorCategory.FOCUS, MetalLookAndFeel.getFocusColor());
        baseColors.put(ColorCategory.HIGHLIGHT_BACKGROUND, MetalLookAndFeel.getTextHighlightColor());
        baseColors.put(ColorCategory.HIGHLIGHT_FOREGROUND, MetalLookAndFeel.getHighlightedTextColor());
        baseColors.put(ColorCategory.ROLLOVER_FOREGROUND, MetalLookAndFeel.getPrimaryControlDarkShadow());
        baseColors.put(ColorCategory.TWOCOLORBORDER, MetalLookAndFeel.getControlShadow());
        putFont(FontCategory.ITEM_TEXT, new Font(fontFamily, Font.PLAIN, 14));
        putFont(FontCategory.MESSAGE, new Font(fontFamily, Font.PLAIN, 13));
        putFont(FontCategory.NORMAL, new Font(fontFamily, Font.PLAIN, 12));
        putFont(FontCategory.SMALL, new Font(fontFamily, Font.PLAIN, 11));
        putFont(FontCategory.TEXT_ENTRY, new Font(fontFamily, Font.PLAIN, 14));
        putFont(FontCategory.TOOLTIP, new Font(fontFamily, Font.PLAIN, 11));
    }

    private void putFont(final FontCategory category, final Font font) {
        fonts.put(category, new FontPair(font, font));
    }

    // ---------------------------------------------------------------- colours

    /**
     * @param category the colour role
     * @return the colour of the role in the current scheme
     */
    public Color getColor(final ColorCategory category) {
        Validator.notNull("category", category); //$NON-NLS-1$
        if (colorScheme.isDefault()) {
            return baseColors.get(category);
        }
        return resources.getColorResource(COLOR_GROUP, category.name().toLowerCase(Locale.ROOT), false);
    }

    /**
     * @param category the colour role
     * @return the colour of the role in the default scheme
     */
    public Color getBaseColor(final ColorCategory category) {
        Validator.notNull("category", category); //$NON-NLS-1$
        return baseColors.get(category);
    }

    /** Same as {@link #getColor(ColorCategory)}, for text areas. */
    public Color getTextAreaColor(final ColorCategory category) {
        return getColor(category);
    }

    /** Same as {@link #getColor(ColorCategory)}, for text fields. */
    public Color getTextFieldColor(final ColorCategory category) {
        return getColor(category);
    }

    /** Same as {@link #getColor(ColorCategory)}, for controls. */
    public Color getControlColor(final ColorCategory category) {
        return getColor(category);
    }

    public Color getBackgroundColor() {
        return getColor(ColorCategory.BACKGROUND);
    }

    public Color getForegroundColor() {
        return getColor(ColorCategory.FOREGROUND);
    }

    public Color getTextFieldBackground() {
        return getTextFieldColor(ColorCategory.BACKGROUND);
    }

    public Color getTextFieldForeground() {
        return getTextFieldColor(ColorCategory.FOREGROUND);
    }

    public Color getPanelBackground() {
        return getColor(ColorCategory.BACKGROUND);
    }

    public Color getLabelColor() {
        return getColor(ColorCategory.FOREGROUND);
    }

    public Color getSeparatorColor() {
        return getColor(ColorCategory.BORDER);
    }

    /** @return the background of a focused dialog panel */
    public Color getFocusedBackgroundColor() {
        return getColor(ColorCategory.HIGHLIGHT_BACKGROUND);
    }

    /** @return the background of an unfocused dialog panel */
    public Color getUnfocusedBackgroundColor() {
        return getColor(ColorCategory.BACKGROUND);
    }

    /** @return the foreground of a focused button */
    public Color getFocusForegroundColor() {
        return getColor(ColorCategory.HIGHLIGHT_FOREGROUND);
    }

    /** @return the colour that masks the page while an item is being laid out */
    public Color getMaskColor() {
        return getColor(ColorCategory.BACKGROUND);
    }

    /** @return the current colour scheme */
    public ColorScheme getColorScheme() {
        return colorScheme;
    }

    /** Same as {@link #getColorScheme()}. */
    public ColorScheme getTheme() {
        return getColorScheme();
    }

    /**
     * Changes the colour scheme of the resources and of this controller and sets the Metal theme
     * to its colours.
     * @param scheme the new scheme
     * @param notify whether to tell the listeners
     */
    public void setColorScheme(final ColorScheme scheme, final boolean notify) {
        Validator.notNull("scheme", scheme); //$NON-NLS-1$
        resources.setColorScheme(scheme);
        this.colorScheme = scheme;
        final ThemeSource source = new ThemeSource();
        source.controlInfo = new ColorUIResource(getForegroundColor());
        source.secondary3 = new ColorUIResource(getBackgroundColor());
        source.focusColor = new ColorUIResource(getColor(ColorCategory.FOCUS));
        MetalLookAndFeel.setCurrentTheme(new CustomMetalTheme(source));
        UIManager.put("Panel.background", getBackgroundColor()); //$NON-NLS-1$
        if (notify) {
            fireChanged();
        }
    }

    // ---------------------------------------------------------------- fonts

    /**
     * @param category the font role
     * @return the zoomed font of the role
     */
    public Font getFont(final FontCategory category) {
        return getFont(category, BASE_DPI);
    }

    /**
     * @param category the font role
     * @param dpi the screen resolution
     * @return the zoomed font of the role, scaled to the resolution
     */
    public Font getFont(final FontCategory category, final int dpi) {
        Validator.notNull("category", category); //$NON-NLS-1$
        return fonts.get(category).deriveZoomedFont(dpi);
    }

    /** Same as {@link #getFont(FontCategory, int)}. */
    public Font getScaledFont(final FontCategory category, final int dpi) {
        return getFont(category, dpi);
    }

    /**
     * @param category the font role
     * @param dpi the screen resolution
     * @return the unzoomed font of the role, scaled to the resolution
     */
    public Font getBaseFont(final FontCategory category, final int dpi) {
        Validator.notNull("category", category); //$NON-NLS-1$
        return fonts.get(category).deriveBaseFont(dpi);
    }

    /**
     * @param font a font of the content
     * @return the font zoomed by the current zoom factor
     */
    public Font adjustFont(final Font font) {
        Validator.notNull("font", font); //$NON-NLS-1$
        return UiHelper.scaleFontByFactor(font, zoomFactor.getFactor());
    }

    public boolean isAntiAliasingEnabled() {
        return antiAliasingEnabled;
    }

    // ---------------------------------------------------------------- zoom and icons

    public ZoomFactor getZoomFactor() {
        return zoomFactor;
    }

    /** Same as {@link #getZoomFactor()}. */
    public ZoomFactor getZoom() {
        return getZoomFactor();
    }

    /** Same as {@link #getZoomFactor()}. */
    public ZoomFactor getCurrentZoomFactor() {
        return getZoomFactor();
    }

    /** @return the factor images are scaled by */
    public ZoomFactor getImageScale() {
        return getZoomFactor();
    }

    /** @return the factor component sizes are scaled by */
    public ZoomFactor getComponentScale() {
        return getZoomFactor();
    }

    /** @return the zoom factors the candidate may choose from */
    public ZoomFactor[] getZoomFactors() {
        return zoomFactors.clone();
    }

    /**
     * Sets the zoom factors the candidate may choose from; the first one becomes current.
     * @param factors the factors, at least one
     */
    public void setZoomFactors(final ZoomFactor[] factors) {
        Validator.notEmpty("factors", factors); //$NON-NLS-1$
        this.zoomFactors = factors.clone();
        setZoomFactor(factors[0]);
    }

    /**
     * Zooms the fonts by a factor and tells the listeners.
     * @param factor the new zoom factor
     */
    public void setZoomFactor(final ZoomFactor factor) {
        Validator.notNull("factor", factor); //$NON-NLS-1$
        this.zoomFactor = factor;
        for (final FontPair pair : fonts.values()) {
            pair.applyZoom(factor);
        }
        fireChanged();
    }

    /**
     * @param icon an icon of the content
     * @return the icon scaled by the current zoom factor
     */
    public ImageIcon scaleIcon(final ImageIcon icon) {
        Validator.notNull("icon", icon); //$NON-NLS-1$
        return UiHelper.scaleIcon(icon, getImageScale().getFactor());
    }

    /** Same as {@link #scaleIcon(ImageIcon)}. */
    public ImageIcon toIcon(final ImageIcon icon) {
        return scaleIcon(icon);
    }

    /** Same as {@link #scaleIcon(ImageIcon)}. */
    public ImageIcon createIcon(final ImageIcon icon) {
        return scaleIcon(icon);
    }

    /** Same as {@link #scaleIcon(ImageIcon)}. */
    public ImageIcon getIcon(final ImageIcon icon) {
        return scaleIcon(icon);
    }

    /** Same as {@link #scaleIcon(ImageIcon)}. */
    public ImageIcon adaptIcon(final ImageIcon icon) {
        return scaleIcon(icon);
    }

    /**
     * @param path the file of an image
     * @return the image as an icon scaled by the current zoom factor
     */
    public ImageIcon loadIcon(final String path) {
        Validator.notNull("path", path); //$NON-NLS-1$
        return scaleIcon(new ImageIcon(path));
    }

    // ---------------------------------------------------------------- listeners

    public void addLookAndFeelListener(final LookAndFeelListener listener) {
        Validator.notNull("listener", listener); //$NON-NLS-1$
        listeners.add(listener);
    }

    public void removeLookAndFeelListener(final LookAndFeelListener listener) {
        listeners.remove(listener);
    }

    /** Same as {@link #addLookAndFeelListener(LookAndFeelListener)}. */
    public void addListener(final LookAndFeelListener listener) {
        addLookAndFeelListener(listener);
    }

    /** Same as {@link #removeLookAndFeelListener(LookAndFeelListener)}. */
    public void removeListener(final LookAndFeelListener listener) {
        removeLookAndFeelListener(listener);
    }

    private void fireChanged() {
        for (final LookAndFeelListener listener : listeners) {
            listener.lookAndFeelChanged(this);
        }
    }
}
