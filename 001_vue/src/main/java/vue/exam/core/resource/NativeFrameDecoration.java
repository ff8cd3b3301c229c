package vue.exam.core.resource;

import java.awt.Image;
import java.util.List;

/**
 * The decoration of a native window frame: its icon images.
 */
public interface NativeFrameDecoration {
    /**
     * @return the icon images, in the sizes available
     */
    List<Image> getImages();
}
