package vue.exam.core.ui.graph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

import vue.exam.core.state.Event;

/**
 * A GraphComponent which draws a single horizontal bar with labelled
 * ticks beneath it.
 *
 */
public class DefaultGraphComponent extends GraphComponent {
	static final long serialVersionUID = 8626779831002361090L;

	private static final String[] strings = decode(new String[]{"", ""});

	/** Decodes the justification string table. */
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
					case 0:
						key = 31;
						break;
					case 1:
						key = 88;
						break;
					case 2:
						key = 39;
						break;
					case 3:
						key = 124;
						break;
					default:
						key = 35;
						break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * Construct a new DefaultGraphComponent.
	 *
	 * @param w the width of the graph when unzoomed.
	 * @param h the height of the graph when unzoomed.
	 * @param model the graph model to display.
	 */
	public DefaultGraphComponent(int w, int h, GraphModel2 model) {
		super(w, h, model);
	}

	public DefaultGraphComponent(int w, int h, GraphModel2 model, Color bgColor) {
		super(w, h, model, bgColor);
	}

	public DefaultGraphComponent(int width, int height, GraphModel2 model, Color backgroundColor, Color foreColor) {
		super(width, height, model, backgroundColor, foreColor);
	}

	protected int getBottomPadding() {
		int flag = GraphTick.branchFlag;
		Graphics g = this.getGraphics();

		//measure the height of all tick labels concatenated.
		StringBuffer buff = new StringBuffer();
		for(GraphTick value : model.getTicks()) {
			buff.append(value.getLabel());
			if(flag!=0){
				break;
			}
		}

		//bottom padding is the text height, then the padding, then the tick length
		int maxLabelSize = (int) Math.round(getFontMetrics(getScaledFont()).getStringBounds(buff.toString(), g).getHeight());
		return maxLabelSize + getPadding() + getTickLength();
	}

	/**
	 * For a supplied tick, return an origin for the tick label.
	 *
	 *
	 * @param tick the tick for which a label needs to be positioned.
	 *             Must not be null.
	 * @param g the graphics context to be used. Must not be null.
	 * @param labelTickX the X point at which the label must be placed.
	 * @param labelBlockTop the top of the block below which the label
	 *        should be displayed.
	 *
	 * @return a point a which the supplied tick's label should be rendered.
	 */
	protected Point calculateLabelOrigin(GraphTick tick, Graphics g, int labelTickX, int labelBlockTop) {
		String lineLabel = tick.getLabel();
		Font font = getScaledFont();
		FontMetrics metrics = getFontMetrics(font);
		LineMetrics lm = metrics.getLineMetrics(lineLabel, g);
		Rectangle2D stringBounds = metrics.getStringBounds(lineLabel, g);
		int ascent = Math.round(lm.getAscent());
		int labelWidth = (int) Math.round(stringBounds.getWidth());
		int labelTop = labelBlockTop + ascent;

		//put the right end of the string at the tick's position.
		if(tick.getJustification().equals(strings[1])) {
			return new Point(labelTickX - labelWidth, labelTop);
		}

		//put the left end of the string at the tick's position.
		if(tick.getJustification().equals(strings[0])) {
			return new Point(labelTickX, labelTop);
		}

		//otherwise place the centre of the text at the tick origin.
		return new Point(labelTickX - (int)(stringBounds.getWidth() * 0.5), labelTop);
	}

	protected int getLeftPadding(Graphics g) {
		GraphTick leftTick = model.getLeftTick();
		if(leftTick == null) {
			return 1;
		} else {
			String label = leftTick.getLabel();
			if (label.length() == 0) {
				return 1;
			} else {
				Rectangle2D bounds = getFontMetrics(getScaledFont()).getStringBounds(label, g);
				String justification = leftTick.getJustification();

				//a label starting at the tick needs only a tiny gap.
				if(justification.equals(strings[0])) {
					return 1;
				}

				//a label ending at the tick needs its full width.
				if(justification.equals(strings[1])) {
					return bounds.getBounds().width;
				}

				//otherwise the label is centred, so half of its width is needed.
				return (int) Math.round(bounds.getWidth() * 0.5);
			}
		}
	}

	/**
	 * Return the required height of the component: the specified height, or the
	 * bar thickness plus the bottom padding if that is larger.
	 *
	 * @return the required height for this component.
	 */
	protected int getRequiredHeight() {
		int lowerBound = getBarThickness() + getBottomPadding();
		return getSpecifiedHeight() > lowerBound ? getSpecifiedHeight() : lowerBound;
	}

	protected int getRightPadding(Graphics g) {
		GraphTick rightTick = model.getRightTick();
		if(rightTick == null) {
			return 2;
		} else {
			String label = rightTick.getLabel();
			if(label.length() == 0) {
				return 2;
			} else {
				Rectangle2D bounds = getFontMetrics(getScaledFont()).getStringBounds(label, g);
				String justification = rightTick.getJustification();

				//a label starting at the tick needs its full width.
				if(justification.equals(strings[0])) {
					return bounds.getBounds().width;
				}

				//a label ending at the tick needs only a tiny gap.
				if(justification.equals(strings[1])) {
					return 2;
				}

				//otherwise the label is centred, so half of its width is needed.
				return (int) Math.round(bounds.getWidth() * 0.5);
			}
		}
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(getSpecifiedWidth(), getRequiredHeight());
	}

	/**
	 * Plots the bar graph.
	 *
	 * @param g the graphics context to draw on.
	 */
	@Override
	protected void plotGraph(Graphics2D g) {
		int flag = GraphTick.branchFlag;

		//paint the background.
 		Rectangle entireArea = new Rectangle(0, 0, getWidth(), getRequiredHeight());
		g.setColor(backgroundColor);
		g.fill(entireArea);
		g.setColor(foreColor);

		int left = getLeftPadding(g);
		int right = getRightPadding(g);
		Rectangle graphBackground = new Rectangle(entireArea.x + left, 0, entireArea.width - (left + right), getBarThickness());
		g.draw(graphBackground);

		double pixelsPerUnit = graphBackground.width / model.getRange();

		//draw the bar end to end
		BarSegment barSegment = model.getBarSegment();
		g.setColor(barSegment.getColor());
		int barHeight = graphBackground.height;
		int barWidth = (int) Math.round(pixelsPerUnit * (barSegment.getValue() - model.getMinimum()));
		g.fill(graphBackground.intersection(new Rectangle(graphBackground.x,  graphBackground.y, barWidth, barHeight)));

		//draw the ticks
		g.setColor(foreColor);
		Font theFont = getFont();
		g.setFont(getScaledFont());

		int labelBlockTop = graphBackground.height + graphBackground.y; //this will be the X axis.
		for(GraphTick tick : model.getTicks()) {
			String label = tick.getLabel();
			int labelTickX = graphBackground.x + (int)	Math.round(pixelsPerUnit * (tick.getValue() - model.getMinimum()));

			g.drawLine(labelTickX, labelBlockTop, labelTickX,  labelBlockTop + getTickLength());
			g.setColor(tick.getColor());
			Point labelOrigin = calculateLabelOrigin(tick, g, labelTickX, labelBlockTop + getTickLength() + getPadding());

			g.drawString(label, labelOrigin.x, labelOrigin.y);
			g.setColor(foreColor);

			if(flag!=0) {
				return;
			}

			//increment the event flag
			if(flag!=0){
				int eventFlag = Event.branchFlag;
				eventFlag++;
				Event.branchFlag = eventFlag;
				break;
			}
		}

		g.setFont(theFont);
	}
}
