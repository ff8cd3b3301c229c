package vue.exam.driver.ui.components;

import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.LookAndFeelController;
import vue.exam.driver.ui.inputs.VideoResponseInput;

/**
 * A panel that draws a flag icon for each response of a video response input.
 * <p>
 * The {@code FlaggedVideoResponsePanel} class extends a JPanel and implements
 * the ResponseView interface. Only the responses that fit into the last row of
 * flags are drawn, optionally with their frame numbers.
 * </p>
 */
public class FlaggedVideoResponsePanel extends JPanel implements ResponseView {

	private static final String[] strings = {
		unscramble(""),
		unscramble(""),
		unscramble(""),
		unscramble(""),
		unscramble("")
	};
	
	private static final long serialVersionUID = 5650903028995952880L;
	private static final String RESOURCE_LOCATION = unscramble("");
	private static final String FLAG_ICON_RESOURCE = unscramble("");
	private static final int FLAG_SPACING = 1;
	private static final int HORIZONTAL_MARGIN = 2;
	private static final int TOP_MARGIN = 3;
	private ImageIcon flagImage;
	private final LookAndFeelController lookAndFeelController;
	private int maxFlags;
	private final ResourceContainer resourceContainer;
	private VideoResponseInput response;
	private boolean showFrameNumbers;

	/**
	 * The constructor for the FlaggedVideoResponsePanel.
	 * 
	 * @param lookAndFeelController
	 *            for styling
	 * @param resourceContainer
	 *            container for item's resources
	 * @exception IllegalArgumentException
	 *                if lookAndFeelController is null, or if resourceContainer is
	 *                null
	 * @exception RuntimeException
	 *                if the ImageIcon cannot be accessed in the resource container.
	 */
	public FlaggedVideoResponsePanel(LookAndFeelController lookAndFeelController, ResourceContainer resourceContainer) {
		super();

		Validator.notNull(strings[1], lookAndFeelController);
		Validator.notNull(strings[0], resourceContainer);

		this.resourceContainer = resourceContainer;
		this.lookAndFeelController = lookAndFeelController;

		setUpPanel();
	}

	/**
	 * Gets the swing component of this view.
	 * 
	 * @return this panel
	 */
	@Override
	public JComponent getComponent() {
		return this;
	}

	private ImageIcon getImage(String key) {
		try {
			ImageIcon image = resourceContainer.getImageResource(RESOURCE_LOCATION, key);

			if (image == null) {
				throw new RuntimeException(strings[4] + key + "");
			}

			return image;
		} catch (Exception ex) {
			throw new RuntimeException(strings[3] + key + strings[2] + ex.getMessage());
		}
	}

	/**
	 * The preferred size of this panel is a fixed width and the height of the
	 * flag image plus the top margin.
	 * 
	 * @return the preferred size of this panel.
	 */
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(10, flagImage.getIconHeight() + TOP_MARGIN);
	}

	/**
	 * Draws the flags of the last row of responses and a line along the top of
	 * the panel.
	 * 
	 * @param graphics
	 *            the graphics used to paint the flags for a given response
	 */
	@Override
	public void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);

		if (maxFlags == 0) {
			int rootContainerWidth = SwingUtilities.getRoot(this).getWidth();
			int flagWidth = rootContainerWidth - 2 * HORIZONTAL_MARGIN;
			maxFlags = flagWidth / (flagImage.getIconWidth() + FLAG_SPACING);
		}

		if (response != null && response.getResponseCount() > 0) {
			
			int responseCount = response.getResponseCount();
			int start = responseCount
					- (responseCount % maxFlags == 0 ? maxFlags
							: (responseCount % maxFlags));
			int flagDrawnAtIndex = 0;
			
			for (int flag = start; flag < responseCount; flag++, flagDrawnAtIndex++) {
				int offset = (flagDrawnAtIndex) * (flagImage.getIconWidth() + FLAG_SPACING);
				int x = HORIZONTAL_MARGIN + offset;
				graphics.drawImage(flagImage.getImage(), x, TOP_MARGIN, null);
				if (showFrameNumbers) {
					String number = String.valueOf(response.getFrameNumbers().get(flag));

					FontMetrics fontMetrics = getFontMetrics(getFont());
					Rectangle2D bounds = fontMetrics.getStringBounds(number, getGraphics());
					int numXOffset = (int) (flagImage.getIconWidth() / 2 - bounds.getWidth() / 2);
					int numberX = x + numXOffset;

					graphics.setColor(Color.BLACK);
					graphics.drawString(number, numberX + 1, TOP_MARGIN + fontMetrics.getAscent() + 1);

					graphics.setColor(Color.white);
					graphics.drawString(number, numberX, TOP_MARGIN + fontMetrics.getAscent());
				}
			}
		}

		Rectangle bounds = getBounds();
		graphics.setColor(lookAndFeelController.getSeparatorColor());
		graphics.drawLine(0, 0, bounds.width - 1, 0);
	}

	/**
	 * Determines if flag frames should be drawn with a visible frame number
	 * associated with the response.
	 * 
	 * @param showFrameNumbers
	 *            frame number visibility for the responses drawn on the panel
	 */
	public void setShowFrameNumbers(boolean showFrameNumbers) {
		this.showFrameNumbers = showFrameNumbers;
	}

	private void setUpPanel() {
		setLayout(new BorderLayout());
		setOpaque(true);
		flagImage = getImage(FLAG_ICON_RESOURCE);
		setBackground(lookAndFeelController.getPanelBackground());
	}

	/**
	 * Sets the video response to be rendered and repaints the panel.
	 * 
	 * @param response
	 *            the responses to draw.
	 */
	@Override
	public void showResponses(VideoResponseInput response) {
		this.response = response;
		repaint();		
	}

	/**
	 * Decodes a string constant of this class.
	 */
	private static String unscramble(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 97;
					break;
				case 1:
					key = 45;
					break;
				case 2:
					key = 108;
					break;
				case 3:
					key = 12;
					break;
				default:
					key = 87;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
