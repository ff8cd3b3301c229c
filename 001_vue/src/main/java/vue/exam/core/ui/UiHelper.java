package vue.exam.core.ui;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import vue.exam.core.state.Event;
import vue.exam.core.ui.swing.components.JScrollPaneEx;
import vue.exam.driver.ui.components.Media;
import vue.exam.driver.ui.controller.ZoomFactor;

/**
 * A Helper class to simplify various layout tasks.
 *
 */
public class UiHelper {
	/** Convenience constant for zero valued Insets. */
	public static final Insets ZERO_INSETS = new Insets(0, 0, 0, 0);

	public static final int UNIT_VALUE = 1;

	/** Padding in pixels between components. */
	public static final int PADDING_PX = 4;

	/**
	 * Assumed screen resolution, in dots per inch.
	 */
	public static final int SCREEN_DPI = 96;

	/**
	 * Number of points per inch in an old-fashioned printer's measure.
	 */
	public static final int POINTS_PER_INCH = 72;

	/**
	 * No-op Runnable to be applied to the AWT Event queue to detect completion of all
	 * previous events in the queue.
	 */
	private static final Runnable NO_OP_RUNNABLE = new NoOpRunnable();

	/** Control flag checked by several branches; normally zero. */
	public static int branchFlag;

	private UiHelper() {
		throw new AssertionError(strings[2]);
	}

	/**
	 * Centers one component relative another, placing it such that it's
	 * centre point will appear to overlap the centre point of the target.
	 *
	 * @param target the target over which to center the component.
	 * @param componentToCenter the Component to be centered.
	 */
	public static void centerOver(Component target, Component componentToCenter) {
		int x = target.getWidth() / 2 + target.getLocation().x;
		int y = target.getHeight() / 2 + target.getLocation().y;
		componentToCenter.setLocation(x - componentToCenter.getWidth() / 2,
				y - componentToCenter.getHeight() / 2);
	}

	public static void centerOnScreen(Component component) {
		int flag = branchFlag;
		Dimension2D screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension2D componentSize = component.getSize();

		int x = (int) ((screenSize.getWidth() / 2.0) - (componentSize.getWidth() / 2.0));
		int y = (int) ((screenSize.getHeight() / 2.0) - (componentSize.getHeight() / 2.0));
		component.setLocation(x, y);
		if(Event.branchFlag!=0){
			flag++;
			branchFlag = flag;
		}
	}

	/**
	 * Returns a new Font based on a supplied starting
	 * Font and scaled to a given DPI.
	 *
	 * @param f the starting Font, must not be null.
	 * @param dpi the dpi to which the Font size should be scaled.
	 *
	 * @return a new Scaled Font instance, based on f.
	 */
	public static Font scaleFontToDpi(Font f, int dpi) {
		Validator.notNull(strings[1], f);
		int fontSize = scaleToDpi(f.getSize(), dpi);
		return new Font(f.getName(), f.getStyle(), fontSize);
	}

	public static int scaleToDpi(int size, int dpi) {
		Validator.notNegative(strings[7], size);
		return  (int) Math.round(size * (dpi / (double) POINTS_PER_INCH));
	}

	/**
	 * Return a variant of a supplied ImageIcon which is scaled to a given  Media
	 * assuming that a supplied image is designed to appear at it's normal size on
	 * a DEFAULT_SCREEN.
	 *
	 * @param icon the ImageIcon to be scaled.
	 * @param media the Media on which the ImageIcon is going to be displayed.
	 *
	 * @return a new ImageIcon which has been scaled to suit the pixel density of the
	 *         media, but which will display at the normal physical size. The returned
	 *         instance may be the same instance, if both supplied objects have
	 *         the same DPI.
	 */
	public static ImageIcon scaleIconForMedia(ImageIcon icon, Media media) {
		Validator.notNull(strings[3], icon);
		Validator.notNull(strings[4], media);
		if (media.getDPI() == Media.DEFAULT_SCREEN.getDPI()) {
			return icon;
		} else {
			return scaleIconWith(icon, media.getDPI() / (double) Media.DEFAULT_SCREEN.getDPI(), media);
		}
	}

	/**
	 * Calculate the number of pixels to represent a supplied physical
	 * length when a supplied zoom factor is applied.
	 *
	 * @param zoom a zoom factor to apply.
	 * @param physicalLength the physical length to be measured
	 *
	 * @return the height/ width in pixels at which to display the
	 *         supplied physical length.
	 */
	public static int zoomedPixels(ZoomFactor zoom, double physicalLength) {
		return (int) Math.round(zoom.getFactor() * physicalLength * POINTS_PER_INCH / 96.0);
	}

	/**
	 * Convert a byte array containing an Icon file to an ImageIcon.
	 * <p>
	 * the supplied image data may be in any format supported by an ImageIO
	 * reader in the current JVM.
	 *
	 * @param imageData the raw data which represents an Image Icon file.
	 *
	 * @return the ImageIcon.
	 */
	public static ImageIcon iconFromBytes(byte[] imageData) {
		try {
			InputStream input = new ByteArrayInputStream(imageData);
			return new ImageIcon(ImageIO.read(input));
		} catch(Exception e) {
			return new ImageIcon(imageData);
		}
	}

	/**
	 * Calculate the bounds of a child Component relative to the top left of
	 * the parent Component.
	 *
	 * @param parent the parent Component. Must be a container for the child,
	 *        but not necessarily the direct parent. Should not be null.
	 * @param child The child Component for which bounds are required. Should
	 *        not be null.
	 *
	 * @return a Rectangle which describes the bounds of the child Components
	 *         relative to the top left of the parent Component.
	 */
	private static Rectangle boundsRelativeTo(Component parent, Component child) {
		int flag = branchFlag;
		Validator.notNull(strings[6], parent);
		Validator.notNull(strings[5], child);

		double childX = 0.0, childY = 0.0;
		Component curr = child;
		while (!curr.equals(parent)) {
			Point2D location = curr.getLocation();
			childX += location.getX();
			childY += location.getY();
			curr = curr.getParent();
			if(flag!=0){
				break;
			}
		}

		return new Rectangle((int) childX, (int) childY, child.getWidth(), child.getHeight());
	}

	/**
	 * Calculate a ratio between the sizes of two supplied Dimension objects, such that the ratio
	 * will reflect a change in the size described by Target, from origin.
	 *
	 * @param origin the origin Dimension to scale. Must not be null.
	 * @param target the target Dimension to for which a scale should match. Must not be null.
	 *
	 * @return the scaling ratio. A value less than 1.0 represents a reduction in size, a
	 *         value greater than 1.0 represents an increase in size.
	 */
	public static double scaleRatio(Dimension origin, Dimension target) {
		int flag = branchFlag;
		Validator.notNull(strings[9], origin);
		Validator.notNull(strings[8], target);

		double sourceH = origin.height;
		double sourceW = origin.width;
		double targetH = target.height;
		double targetW = target.width;


		double scaleH = targetH / sourceH;
		double scaleW = targetW / sourceW;

		//the magnitude of the smallest change will be the best choice to scale to.
		if(Math.abs(scaleH) < Math.abs(scaleW)) {
			return scaleH;
		} else {
			if(flag!=0){
				int eventsNumber = Event.branchFlag;
				eventsNumber++;
				Event.branchFlag = eventsNumber;
			}
			return scaleW;
		}
	}

	/**
	 * Create a ZoomFactor based on a supplied scale. The actual zoom factor will be calculated relative to
	 * a SCREEN_DPI defined by this class.
	 *
	 * @param name the name for the new zoom factor.
	 * @param actualPPI the actual number of pixels per inch (PPI) to be used when displaying the view.
	 *                  The observed size will be scaled relative to the SCREEN_DPI constant defined
	 *                  by this class.
	 * @param scale the scaling required, relative to a screen on an actual device.
	 *
	 * @return a new ZoomFactor.
	 */
	public static ZoomFactor createZoomFactor(String name, int actualPPI, double scale) {
		double actualDPI = scaleToDpi(actualPPI, SCREEN_DPI);
		return new ZoomFactor(name, actualDPI / scale);
	}

	/**
	 * Runs a given Runnable on the Event Dispatch Thread.
	 *
	 * This might be immediately in-line, or after being
	 * dispatched.
	 *
	 * @param operation the operation to be run on the
	 *        Event Dispatch Thread.
	 */
	public static void runOnEventThread(Runnable operation) {
		Validator.notNull(strings[0], operation);
		if(SwingUtilities.isEventDispatchThread()) {
			operation.run();

			if(branchFlag==0) {
				return;
			}
		}

		SwingUtilities.invokeLater(operation);
	}

	/**
	 * Create a JScrollPane for a component, without using the component's
	 * own sizing.
	 *
	 * @param component the component to be displayed in the ScrollPane.
	 *
	 * @return a new JScrollPane
	 */
	public static JScrollPane scrollPaneFor(JComponent component) {
		return scrollPaneWithSize(component, false);
	}

	/**
	 * Create a JScrollPane for a component.
	 *
	 * @param component the component to be displayed in the ScrollPane.
	 * @param useComponentSizing determines if the component sizing should
	 *        be observed by the scroll pane.
	 *
	 * @return a new JScrollPane
	 */
	public static JScrollPane scrollPaneWithSize(JComponent component, boolean useComponentSizing) {
		JScrollPaneEx scrollPane = new JScrollPaneEx(component);
		scrollPane.setUseComponentSize(useComponentSizing);
		return scrollPane;
	}

	/**
	 * Returns a scaled version of a supplied Font.
	 *
	 * @param original the original Font
	 * @param factor the scaling factor to apply to original.
	 *
	 * @return a scaled font. Note that in some cases, the same instance may be
	 *         returned. In all cases, it will be the client's responsibility not to
	 *         permit the returned constant to be mutated.
	 */
	public static Font scaleFontByFactor(Font original, double factor) {
		Validator.notNull(strings[1], original);
		if(factor > 1.0 || factor < 1.0) {
			int fontH = (int) (original.getSize() * factor);
			Font scaled = new Font(original.getName(), original.getStyle(), fontH);
			if(branchFlag == 0) {
				return scaled;
			}
		}
		return original;
	}

	/**
	 * Return the supplied Image Icon but scaled by a supplied factor. The factor will be
	 * relative to the DEFAULT_SCREEN.
	 *
	 * @param icon a non null ImageIcon to be scaled.
	 * @param factor the factor to be scaled to.
	 *
	 * @return a scaled non null ImageIcon.
	 */
	public static ImageIcon scaleIcon(ImageIcon icon, double factor) {
		return scaleIconWith(icon, factor, Media.DEFAULT_SCREEN);
	}

	/**
	 * Return the supplied Image Icon which is scaled by a supplied factor, relative to a given Media.
	 *
	 * @param icon a non null ImageIcon to be scaled.
	 * @param factor the factor to be scaled to.
	 * @param forMedia the Media to determine the interpolation rendering to use when rendering.
	 *
	 * @return a scaled non null ImageIcon.
	 */
	public static ImageIcon scaleIconWith(ImageIcon icon, double factor, Media forMedia) {
		Validator.notNull(strings[3], icon);
		Validator.notNull(strings[4], forMedia);
		ImageIcon scaledIcon = icon;
		if(factor > 1.0 || factor < 1.0) {
			int width = icon.getIconWidth();
			int height = icon.getIconHeight();
			if(width > 0 && height > 0) {
				int newWidth = (int) (factor * width);
				int newH = (int) (factor * height);

				Image toScale = icon.getImage();

				//palette to reuse in the scaled copy, if any.
				IndexColorModel paletted = null;
				int imageType = BufferedImage.TYPE_INT_ARGB;

				//For a buffered image, match its type (and palette) in the scaled copy.
				//Other images are drawn into an ARGB buffer.
				if (toScale instanceof BufferedImage) {
					BufferedImage original = (BufferedImage) toScale;
					int transparency = original.getTransparency();

					//indexed images with bitmask transparency use the simple scaler.
					if(transparency == BufferedImage.BITMASK && original.getType() == BufferedImage.TYPE_BYTE_INDEXED) {
						toScale = toScale.getScaledInstance(newWidth, newH, Image.SCALE_DEFAULT);
						return new ImageIcon(toScale);
					}

					//Determine the nearest valid image type.
					imageType = original.getType();
					if(imageType == BufferedImage.TYPE_CUSTOM) {
						imageType = BufferedImage.TYPE_INT_ARGB;
					}
					if(imageType == BufferedImage.TYPE_INT_ARGB && transparency == BufferedImage.OPAQUE) {
						imageType = BufferedImage.TYPE_INT_RGB;
					}

					//binary and indexed images keep their palette.
					if(imageType == BufferedImage.TYPE_BYTE_BINARY || imageType == BufferedImage.TYPE_BYTE_INDEXED) {
						paletted = (IndexColorModel) original.getColorModel();
					}
				}

				//create a buffer and copy across the scaled image to the buffer.
				BufferedImage bufferedScaled;
				if(paletted == null && branchFlag == 0) {
					bufferedScaled = new BufferedImage(newWidth, newH, imageType);
				} else {
					bufferedScaled = new BufferedImage(newWidth, newH, imageType, paletted);
				}

				Graphics2D s2d = bufferedScaled.createGraphics();
				s2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, forMedia.getInterpolationRenderingHint());
				s2d.drawImage(toScale, 0, 0, newWidth, newH, null);
				s2d.dispose();
				scaledIcon = new ImageIcon(bufferedScaled);
			}
		}

		return scaledIcon;
	}

	/**
	 * Calculate a dimension which will provide a reasonable best-possible fit within a target window
	 * for a datum whose size is described in it's originalSize Dimension.
	 * <p>
	 * The original's aspect ratio will be preserved.
	 *
	 * @param originalSize the original size, which describes the data dimensions. Must not be null.
	 * @param targetWindowDimension the target size, both dimension values should be greater than
	 *                              1, however no valid checks will be applied.
	 *
	 * @return the scaled Dimension
	 */
	public static Dimension fitDimension(Dimension originalSize, Dimension targetWindowDimension) {
		Validator.notNull(strings[9], originalSize);
		Validator.notNull(strings[8], targetWindowDimension);
		double scale = scaleRatio(originalSize, targetWindowDimension);
		return new Dimension((new Double(originalSize.width * scale)).intValue(), (new Double(originalSize.height * scale)).intValue());
	}

	public static void scrollIntoView(Component toViewInto) {
		Validator.notNull(strings[10], toViewInto);
		JScrollPane scroller = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, toViewInto);
		if(scroller != null) {
			Rectangle relativeBounds = boundsRelativeTo(scroller, toViewInto);
			scroller.getViewport().scrollRectToVisible(relativeBounds);
			scroller.getViewport().repaint();
		}
	}

	/**
	 * Attempt to ensure that the AWT Event queue has processed all outstanding events.
	 * <p>
	 * This method is guaranteed not to throw an exception if the event queue is unavailable, which may happen
	 * in a headless environment.
	 */
	public static void flushEventQueue() {
		try {
			SwingUtilities.invokeAndWait(NO_OP_RUNNABLE);
		} catch(Throwable t) {
		}
	}

	/**
	 * A Runnable which does nothing when invoked.
	 */
	private static final class NoOpRunnable implements Runnable {
		@Override
		public void run() {
		}
	}

	private static final String[] strings = decode(new String[]{"", "", "", "", "", "", "", "", "", "", ""});

	/** Decodes the message string table. */
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
					case 0:
						key = 48;
						break;
					case 1:
						key = 84;
						break;
					case 2:
						key = 125;
						break;
					case 3:
						key = 40;
						break;
					default:
						key = 43;
						break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}
}
