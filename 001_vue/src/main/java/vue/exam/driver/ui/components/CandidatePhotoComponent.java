package vue.exam.driver.ui.components;

import com.dorlera.util.Validator;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.geom.Dimension2D;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.info.CandidateInfo;
import vue.exam.driver.ui.controller.LookAndFeelController;

/**
 * A pure-view (non-input) component for the CANDIDATE_PHOTO content node.
 *
 * <p>Displays the candidate's photo using the
 * {@link CandidateInfo#getPhotoFile() photo file} if present, otherwise
 * an optional default image resource from the resource container.
 *
 * <p>The photo is rendered via a {@code JLabel}. Size is determined by the node's
 * {@code WIDTH} and {@code HEIGHT} attributes and the current scale factor.
 */
public final class CandidatePhotoComponent extends BasePageComponent {
	/**
	 * The candidate photo icon, or null when the item has no photo and the
	 * default resource was not used.
	 */
	private final ImageIcon image;

	/** Target rendering medium; updated via media changes. */
	private Media media = Media.TARGET_SCREEN;

	/** The label that ultimately renders the photo. */
	private final JLabel label = new JLabel();

	/** Fixed height from the node attribute, or null for natural sizing. */
	private Integer height;

	/** Fixed width from the node attribute, or null for natural sizing. */
	private Integer width;

	/** Current scale factor from UI scale-change events. */
	private double scaleFactor;

	/** Texts are stored XOR-masked and decoded once when the class loads. */
	private static final String[] strings;

	static {
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
	}

	/**
	 * Removes the XOR mask from an encoded text.
	 *
	 * @param encoded the masked text
	 * @return the plain, interned text
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			final int mask;
			switch (pos % 5) {
				case 0:
					mask = 41;
					break;
				case 1:
					mask = 100;
					break;
				case 2:
					mask = 80;
					break;
				case 3:
					mask = 9;
					break;
				default:
					mask = 107;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates the component from the candidate information, a look-and-feel controller,
	 * and a resource container.
	 *
	 * @param desc the candidate information exposing the photo file ({@link CandidateInfo#getPhotoFile()});
	 *             must not be null (may itself return a null file to trigger the default)
	 * @param lafController provides the initial scale factor; must not be null
	 * @param resourceContainer supplies the default image and the property that enables it
	 *                          when {@code desc} provides no file; must not be null
	 */
	public CandidatePhotoComponent(final CandidateInfo desc, final LookAndFeelController lafController, final ResourceContainer resourceContainer) {
		super(false);
		Validator.notNull(strings[10], desc);
		Validator.notNull(strings[8], lafController);
		Validator.notNull(strings[12], resourceContainer);
		scaleFactor = lafController.getImageScale().getFactor();
		final boolean useDefaultImage = Boolean.valueOf(resourceContainer.getPropertyResource(strings[7], strings[9]));
		final File f = desc.getPhotoFile();
		if (f == null) {
			image = useDefaultImage ? resourceContainer.getImageResource(strings[7], strings[11]) : null;

			label.setOpaque(false);
		} else {
			ImageIcon temp;

			try {
				temp = new ImageIcon(ImageIO.read(f));
			} catch (final Exception e) {
				// Fall back to loading the icon from the file path.
				temp = new ImageIcon(f.getAbsolutePath());
			}

			image = temp;

			// For icons, setOpaque must be the value false.
			label.setOpaque(false);
		}
	}

	/**
	 * Recomputes icon size and insets, then applies the scaled icon and border.
	 * Called after any state that affects display: scale, media, or node attributes.
	 */
	private void updateIcon() {
		//----------------------------------------------------------------------
		// Guard: nothing to do without an image.
		//----------------------------------------------------------------------
		if (image != null) {
			//----------------------------------------------------------------------
			// Compute target size: use attribute values when present,
			// fall back to the image's natural pixel dimensions otherwise.
			//----------------------------------------------------------------------
			Dimension size = computeSize(width, height, Integer.valueOf(image.getIconWidth()),
					Integer.valueOf(image.getIconHeight()));
			//----------------------------------------------------------------------
			// Apply the current scale factor.
			//----------------------------------------------------------------------
			size.setSize(size.getWidth() * scaleFactor, size.getHeight() * scaleFactor);

			final double ratio =
					vue.exam.core.ui.UiHelper.scaleRatio(
							new Dimension(image.getIconWidth(), image.getIconHeight()), size);
			//----------------------------------------------------------------------
			// Scale to the target size, then adapt the result to the media.
			//----------------------------------------------------------------------
			final ImageIcon scaledIcon = vue.exam.core.ui.UiHelper.scaleIcon(image, ratio);
			ImageIcon scaled = vue.exam.core.ui.UiHelper.scaleIconForMedia(scaledIcon, media);
			label.setIcon(scaled);
			//----------------------------------------------------------------------
			// Center the icon within the label via empty borders when explicit
			// width/height are specified.
			//----------------------------------------------------------------------
			if (width != null && height != null) {
				final Insets insets = computeInsets(size, scaledIcon);
				label.setBorder(new EmptyBorder(insets));
			}
		}
	}

	/**
	 * Computes the target display size from the optional width/height
	 * attributes and the image's natural pixel dimensions.
	 *
	 * <p>When only one of the attributes is given, the other dimension is derived
	 * proportionally from the raw image dimensions to preserve the aspect ratio.
	 *
	 * @param usedWidth horizontal size, or {@code null} for natural size
	 * @param usedHeight vertical size, or {@code null} for natural size
	 * @param rawWidth the image's natural horizontal pixel dimension
	 * @param rawHeight the image's natural vertical pixel dimension
	 * @return the target display {@link Dimension} before media or scale corrections
	 */
	private static Dimension computeSize(final Integer usedWidth, final Integer usedHeight, final Integer rawWidth, final Integer rawHeight) {
		if (usedWidth != null && usedHeight != null) {
			return new Dimension(usedWidth.intValue(), usedHeight.intValue());
		}
		if (usedWidth != null) {
			final int scaledHeight = rawHeight.intValue() * usedWidth.intValue() / rawWidth.intValue();
			return new Dimension(usedWidth.intValue(), scaledHeight);
		}
		if (usedHeight != null) {
			final int scaledWidth = rawWidth.intValue() * usedHeight.intValue() / rawHeight.intValue();
			return new Dimension(scaledWidth, usedHeight.intValue());
		}
		return new Dimension(rawWidth.intValue(), rawHeight.intValue());
	}

	/**
	 * Computes the border insets needed to center an icon within a larger target
	 * bounds, applied as an empty border on the label when explicit size is set.
	 *
	 * @param bounds the full target display area
	 * @param icon the already-scaled icon to be centered
	 * @return symmetric horizontal and vertical insets for the empty border
	 */
	private static Insets computeInsets(final Dimension2D bounds, final Icon icon) {
		final int horizontalInset = centerOffset((int) bounds.getWidth(), icon.getIconWidth());
		final int verticalInset = centerOffset((int) bounds.getHeight(), icon.getIconHeight());
		return new Insets(verticalInset, horizontalInset, verticalInset, horizontalInset);
	}

	/**
	 * Returns half the difference between {@code formatSize} and {@code rawSize}, clamped to zero
	 * when the format is smaller than or equal to the natural size.
	 *
	 * <p>Used to compute symmetric border insets that centre the icon:
	 * {@code border = (formatSize - rawSize) / 2}.
	 *
	 * @param formatSize total available dimension (pixels)
	 * @param rawSize natural image dimension (pixels)
	 * @return half the free space, or {@code 0} if no space is available
	 */
	private static int centerOffset(final int formatSize, final int rawSize) {
		final int diff = formatSize - rawSize;
		return (diff < 1) ? 0 : diff / 2;
	}

	/** {@inheritDoc} – height is always fixed (set via HEIGHT node attribute). */
	@Override
	public boolean isFixedHeight() {
		return true;
	}

	/** {@inheritDoc} – width is always fixed (set via WIDTH node attribute). */
	@Override
	public boolean isFixedWidth() {
		return true;
	}

	/** {@inheritDoc} */
	@Override
	protected void onMedia(final MediaSetting mediaSetting) {
		super.onMedia(mediaSetting);
		media = mediaSetting.getMedia();
		updateIcon();
	}

	/** {@inheritDoc} */
	@Override
	protected void onZoom(final ZoomFactorHolder scaleChangeEvent) {
		super.onZoom(scaleChangeEvent);
		scaleFactor = scaleChangeEvent.getFactor();
		updateIcon();
	}

	/** {@inheritDoc} */
	@Override
	protected void onConfigure(final ContentNode node) {
		Validator.notNull(strings[14], node);
		Validator.isEqual(strings[13], NodeType.CANDIDATE_PHOTO, node.getContentType());

		width = (Integer) node.getAttribute(AttributeKey.WIDTH);
		height = (Integer) node.getAttribute(AttributeKey.HEIGHT);

		updateIcon();
	}

	/** {@inheritDoc} */
	@Override
	protected JComponent createComponent() {
		return label;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		return strings[0] +
				image +
				strings[3] + media.getDPI() +
				strings[6] + media.getImageScalingHint() +
				strings[5] + label +
				strings[4] + height +
				strings[2] + width +
				strings[1] + scaleFactor +
				'}';
	}
}
