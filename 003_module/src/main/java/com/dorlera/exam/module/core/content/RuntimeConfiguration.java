package com.dorlera.exam.module.core.content;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * The configuration the host hands to a component at runtime: colours, fonts, language, text
 * direction, screen resolution and zoom. Sizes in a component configuration are given at
 * {@link #BASE_DPI} and a zoom factor of 1, and {@link #scale(int)} turns them into pixels.
 */
public final class RuntimeConfiguration
{
    /**
     * Resolution at which sizes are given.
     */
    public static final int BASE_DPI = 96;

    /**
     * The colours a runtime configuration sets, each named by its "ident" in the document.
     */
    public enum ColorCategory
    {
        /** Background of the content. */
        CONTENT_BACKGROUND( "content_background" ),
        /** Text of the content. */
        CONTENT_FOREGROUND( "content_foreground" ),
        /** Background of controls. */
        CONTROL_BACKGROUND( "control_background" ),
        /** Text of controls. */
        CONTROL_FOREGROUND( "control_foreground" ),
        /** Borders and rules. */
        BORDER( "border" ),
        /** Highlighted parts, such as the item under the pointer. */
        HIGHLIGHT( "highlight" ),
        /** Selected parts. */
        SELECTION( "selection" );

        /** Name in the document. */
        private final String ident;

        ColorCategory( final String ident )
        {
            this.ident = ident;
        }

        /**
         * @param name the ident, ignoring case
         * @return the category, or {@code null} if there is none of that name
         */
        public static ColorCategory forName( final String name )
        {
            for ( final ColorCategory category : values() )
            {
                if ( category.ident.equalsIgnoreCase( name ) )
                {
                    return category;
                }
            }
            return null;
        }
    }

    /**
     * The fonts a runtime configuration sets, each named by its "ident" in the document.
     */
    public enum FontCategory
    {
        /** Text of the item content. */
        ITEM_TEXT( "item_text" ),
        /** Text of controls. */
        CONTROL_TEXT( "control_text" );

        /** Name in the document. */
        private final String ident;

        FontCategory( final String ident )
        {
            this.ident = ident;
        }

        /**
         * @param name the ident, ignoring case
         * @return the category, or {@code null} if there is none of that name
         */
        public static FontCategory forName( final String name )
        {
            for ( final FontCategory category : values() )
            {
                if ( category.ident.equalsIgnoreCase( name ) )
                {
                    return category;
                }
            }
            return null;
        }
    }

    private final Map<ColorCategory, Color> colors = new EnumMap<ColorCategory, Color>( ColorCategory.class );
    private final Map<FontCategory, Font> fonts = new EnumMap<FontCategory, Font>( FontCategory.class );
    private int dpi = BASE_DPI;
    private Locale locale = Locale.getDefault();
    private boolean ltrText = true;
    private ViewMode viewMode = ViewMode.CANDIDATE;
    private double zoomFactor = 1.0;

    /**
     * @param category the category
     * @param color its colour
     */
    public void addColor( final ColorCategory category, final Color color )
    {
        this.colors.put( category, color );
    }

    /**
     * @param category the category
     * @param font its font, at the base resolution
     */
    public void addFont( final FontCategory category, final Font font )
    {
        this.fonts.put( category, font );
    }

    /**
     * @param category the category
     * @return its colour, or {@code null} if the configuration sets none
     */
    public Color getColor( final ColorCategory category )
    {
        return this.colors.get( category );
    }

    /**
     * @param category the category
     * @return its font scaled to the screen, or {@code null} if the configuration sets none
     */
    public Font getFont( final FontCategory category )
    {
        final Font font = this.fonts.get( category );
        return font == null ? null : font.deriveFont( ( float )( font.getSize2D() * this.getScaleFactor() ) );
    }

    public void setDpi( final int dpi )
    {
        this.dpi = dpi;
    }

    public Locale getLocale()
    {
        return this.locale;
    }

    public void setLocale( final Locale locale )
    {
        this.locale = locale;
    }

    /**
     * @return {@code true} if text runs left to right
     */
    public boolean isLTRText()
    {
        return this.ltrText;
    }

    public void setLTRText( final boolean ltrText )
    {
        this.ltrText = ltrText;
    }

    public void setViewMode( final ViewMode viewMode )
    {
        this.viewMode = viewMode;
    }

    public void setZoomFactor( final double zoomFactor )
    {
        this.zoomFactor = zoomFactor;
    }

    /**
     * Scales a size given at the base resolution to the screen, e.g. 10 at 120 dpi and zoom 2 gives 25.
     * @param value the size at the base resolution
     * @return the size in pixels
     */
    public int scale( final int value )
    {
        return ( int )Math.round( value * this.getScaleFactor() );
    }

    /**
     * Scales an icon like {@link #scale(int)}.
     * @param icon the icon at the base resolution
     * @return the icon itself when no scaling is needed, otherwise a scaled copy
     */
    public ImageIcon scaleImageIcon( final ImageIcon icon )
    {
        if ( this.getScaleFactor() == 1.0 )
        {
            return icon;
        }
        return new ImageIcon( icon.getImage().getScaledInstance( Math.max( 1, this.scale( icon.getIconWidth() ) ),
            Math.max( 1, this.scale( icon.getIconHeight() ) ), Image.SCALE_SMOOTH ) );
    }

    /**
     * @return the factor from base size to pixels
     */
    private double getScaleFactor()
    {
        return this.zoomFactor * this.dpi / BASE_DPI;
    }
}
