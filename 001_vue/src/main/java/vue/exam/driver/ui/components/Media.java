package vue.exam.driver.ui.components;

import java.awt.Image;
import java.awt.RenderingHints;

/**
 * Output media on which content is rendered, with its pixel density and the image scaling quality used for it.
 */
public enum Media {

    /**
     * The screen the content is designed for.
     */
    DEFAULT_SCREEN(96, Image.SCALE_DEFAULT, RenderingHints.VALUE_INTERPOLATION_BILINEAR),

    /**
     * The screen on which the candidate sees the content.
     */
    TARGET_SCREEN(96, Image.SCALE_DEFAULT, RenderingHints.VALUE_INTERPOLATION_BILINEAR),

    /**
     * A printed page.
     */
    PRINT(300, Image.SCALE_SMOOTH, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

    private final int dpi;

    private final int imageScalingHint;

    private final Object interpolationRenderingHint;

    private Media(final int dpi, final int imageScalingHint, final Object interpolationRenderingHint) {
        this.dpi = dpi;
        this.imageScalingHint = imageScalingHint;
        this.interpolationRenderingHint = interpolationRenderingHint;
    }

    /**
     * @return pixels per inch of this media.
     */
    public int getDPI() {
        return dpi;
    }

    /**
     * @return hint for <code>Image.getScaledInstance</code>.
     */
    public int getImageScalingHint() {
        return imageScalingHint;
    }

    /**
     * @return value for <code>RenderingHints.KEY_INTERPOLATION</code>.
     */
    public Object getInterpolationRenderingHint() {
        return interpolationRenderingHint;
    }
}
