package vue.exam.driver.ui.swing.borders;

import java.awt.Color;

import vue.exam.core.resource.Border;

/**
 * Base class for the lines that make up a composite border.
 * 
 */
public abstract class BorderLine
{
	/**
	 * Color of line border is to be surrounded by.
	 */
	protected Color lineColor;
	
	/**
	 * True if the full line from the resource is to be drawn. 
	 */
	protected boolean painted = true;

	/**
	 * Line style for the resource.
	 */
	protected Border.LineStyle lineStyle = Border.LineStyle.SOLID;

	/**
	 * Set to the width of the line in pixels.
	 */
	protected int thickness = 1;
	
	/**
	 * Current rendering zoom factor.
	 */
	protected double zoomFactor = 1.0;

	/**
	 * Obtains a border to draw around the composite component.
	 */
	public abstract javax.swing.border.Border getBorder();
	
	/**
	 * Returns a copy of this style borderLine at its current state.
	 */
	public abstract BorderLine copy();
	
	/**
	 * Set the line border color.
	 */
	public void setLineColor(Color color)
	{		
		lineColor = color;
	}
	
	/**
	 * Sets whether the border line is painted.
	 * 
	 */
	public void setPainted(boolean b)
	{
		painted = b;
	}
	
	/**
	 * Modifies border insets according to the current zoom factor.
	 */
	public abstract void setZoomFactor(double zf);
	
	public static boolean traceEnabled = false;
}
