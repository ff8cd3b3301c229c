package vue.exam.driver.ui.swing.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.border.LineBorder;

import vue.exam.core.resource.Border;

/**
 * Solid color line border.
 * 
 */
public class BorderSolid extends BorderLine
{
	/**
	 * This uses the SWING lineBorder class
	 */
	private BorderPainter painter;
	
	/**
	 * Color of the line that will surround the canvas element.
	 */
	private Color color;
	
	/**
	 * Constructor sets the line color and thickness.
	 * @param color color of the line.
	 * @param lineWidth thickness of the line.
	 * @param lineStyle line style of the border.
	 */
	public BorderSolid(Color color, int lineWidth, Border.LineStyle lineStyle)
	{		
		this.color = color;
		this.thickness = lineWidth;
		this.lineStyle = lineStyle;
	}
	
	@Override
	public void setZoomFactor(double zoomFactor)
	{
		this.zoomFactor = zoomFactor;
		// The painter picks up the zoom factor when it is created later:
		if (painter != null)
			painter.setThickness(Math.max(1, (int)((double)thickness * this.zoomFactor)));
	}
	
	private void createPainter()
	{
		int t = Math.max(1, (int)((double)thickness * zoomFactor));
		painter = new BorderPainter(color, t);
	}
	
	/**
	 * Returns a border to draw around the composite component.
	 * @see vue.exam.driver.ui.swing.borders.BorderLine#getBorder()
	 */
	@Override
	public javax.swing.border.Border getBorder()
	{
		if (null == painter) createPainter();
		return painter;
	}
	
	/**
	 * @return the color of this border.
	 */
	public Color getColor()
	{
		return color;
	}

	
	/**
	 * Returns the line stroke for this variable.
	 * @return the line stroke for this variable.
	 */
	public Stroke getStroke()
	{
		return lineStyle.getStroke(thickness);
	}
	
	/**
	 * Thickness of the line in pixels.
	 * @return thickness of the line in pixels.
	 */
	public int getThickness()
	{
		return thickness;
	}
	
	/**
	 * @see vue.exam.driver.ui.swing.borders.BorderLine#copy()
	 */
	@Override
	public BorderLine copy()
	{
		return new BorderSolid(this.color, this.thickness, this.lineStyle);
	}

	
	
	class BorderPainter extends 
		LineBorder
	{
		static final long serialVersionUID = -2943550713971843451L;

		public BorderPainter(Color color, int lineThickness)
		{
			super(color, lineThickness);
		}

		/**
		 * @see javax.swing.border.LineBorder#paintBorder(java.awt.Component,
		 *      java.awt.Graphics, int, int, int, int)
		 */
		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
		{
			boolean trace = traceEnabled;
			Graphics2D g2 = (Graphics2D)g;

			// Paint the border if painting is enabled:
			if (painted)
			{
				// Store off the stroke and set the one we want:
				Stroke tempStroke = g2.getStroke();
				g2.setStroke(lineStyle.getStroke(thickness));

				super.paintBorder(c, g, x, y, w, h);
				
				g2.setStroke(tempStroke);
				
				if ( !trace ) return;
			}

			// If the line color is not null, fill in a line around the component:
			if (BorderSolid.this.lineColor != null)
			{
				Color temp = g2.getColor();
				g2.setColor(BorderSolid.this.lineColor);
				
				for (int i = 0; i < thickness; i++)
				{
					if ( trace ) return;
					
					if (!roundedCorners)
						g.drawRect(x + i, y + i, w - i - i - 1, h - i - i - 1);
					else
						g.drawRoundRect(x + i, y + i, w - i - i - 1, h - i - i - 1, thickness, thickness);
				}
				g2.setColor(temp);
			}
		}
		
		private void setThickness(int t)
		{
			thickness = t;
		}
	}
}
