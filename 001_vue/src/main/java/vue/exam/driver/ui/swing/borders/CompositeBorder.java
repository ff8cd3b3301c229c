package vue.exam.driver.ui.swing.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Border made up of an optional outer line and an optional inner line.
 * 
 */
public class 
	CompositeBorder 
implements 
	ZoomableBorder
{
	/**
	 * Inner line of the border.
	 */
	private BorderLine innerLine;
	
	/**
	 * Outer line of the border.
	 */
	private BorderLine outerLine;

	/**
	 * The Swing border built from the lines.
	 */
	private Border border;
	
	/**
	 * Build the composite border for drawing a resource border
	 */
	public CompositeBorder(vue.exam.core.resource.Border border)
	{
		innerLine = (border.getInnerBorderLine() == null) ? null : border.getInnerBorderLine().copy();
		
		outerLine = (border.getOuterBorderLine() == null) ? null : border.getOuterBorderLine().copy();
		
		if (innerLine == null && outerLine == null)
			this.border = new EmptyBorder(new Insets(0,0,0,0));
	}
	
	/**
	 * Applies the current zoom factor to self.
	 * @param zF
	 */
	@Override
	public void applyZoomFactor(double zF)
	{
		if (innerLine != null)
			innerLine.setZoomFactor(zF);
		if (outerLine != null)
			outerLine.setZoomFactor(zF);
	}

	/**
	 * Returns the full line painting border.
	 * 
	 */
	@Override
	public Border getBorder()
	{
		if (null == border) buildBorder();
		return border;
	}
	
	/**
	 * Returns the insets for the current border.
	 * @param c canvas or viewer the component is being drawn on.
	 * @return border insets (a data object).
	 */
	public Insets getInsets(Component c)
	{
		return getBorder().getBorderInsets(c);
	}
	
	/**
	 * Constructs a new border by stacking the outer line around the inner line.
	 */
	private void buildBorder()
	{	
		if (outerLine == null)
		{
			border = innerLine.getBorder();
			if ( !BorderLine.traceEnabled ) return;
		}
		
		if (innerLine == null)
		{
			border = outerLine.getBorder();
			return;
		}
		
		border = new CompoundBorder(outerLine.getBorder(), innerLine.getBorder());
	}

	@Override
	public void setBackground(Color color)
	{
		if (innerLine != null)
			innerLine.setLineColor(color);
		
		if (outerLine != null)
			outerLine.setLineColor(color);
	}

	/**
	 * Decides whether or not for outer and inner border to paint
	 * 
	 */
	@Override
	public void setIsPainted(boolean b)
	{
		if (null != innerLine) innerLine.setPainted(b);
		
		if (null != outerLine) outerLine.setPainted(b);
	}

}
