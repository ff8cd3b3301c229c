package vue.exam.driver.ui.swing.text;

import java.awt.Font;

/**
 * Family, style and point size of a font, usable as a map key.
 */
public final class FontInfo {

    private final String family;

    private final int style;

    private final Integer size;

    /**
     * @param family font family name.
     * @param style <code>Font</code> style bits.
     * @param size point size.
     */
    public FontInfo(final String family, final int style, final int size) {
        this.family = family;
        this.style = style;
        this.size = Integer.valueOf(size);
    }

    public String getFamily() {
        return family;
    }

    public Integer getSize() {
        return size;
    }

    public boolean isBold() {
        return (style & Font.BOLD) != 0;
    }

    public boolean isItalic() {
        return (style & Font.ITALIC) != 0;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof FontInfo)) {
            return false;
        }
        final FontInfo f = (FontInfo) o;
        return style == f.style && size.equals(f.size) && (family == null ? f.family == null : family.equals(f.family));
    }

    @Override
    public int hashCode() {
        return ((family == null ? 0 : family.hashCode()) * 31 + style) * 31 + size.hashCode();
    }

    @Override
    public String toString() {
        return family + ' ' + style + ' ' + size;
    }
}
