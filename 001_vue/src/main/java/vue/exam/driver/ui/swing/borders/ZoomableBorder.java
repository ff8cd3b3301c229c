package vue.exam.driver.ui.swing.borders;

import java.awt.Color;

import javax.swing.border.Border;

/**
 * Implemented by classes that handle the rendering of borders in VUE.
 * 
 */
public interface ZoomableBorder
{

	void applyZoomFactor(double zoomFactor);

	Border getBorder();

	void setBackground(Color color);
	
	/**
	 * Decides whether or not to paint the border
	 * 
	 */
	void setIsPainted(boolean b);
}
