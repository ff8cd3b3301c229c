package vue.exam.driver.ui.components;

import java.awt.ComponentOrientation;

import javax.swing.JComponent;

import vue.exam.core.content.ContentNode;

public interface PageComponent extends StyleApplier{
	JComponent getComponent();
	void configure(ContentNode node);
	boolean isReconfigurable();
	void release();
	void clear();
	boolean isFixedSize();
	boolean isFixedWidth();
	boolean isFixedHeight();
	boolean isExhibitsViewedCompletely();
	boolean isCompletelyViewed();
	
	/**
	 * Signals to the component that the layout is complete.
	 */
	void layoutComplete();
	
	void setVisible(boolean visible);
	void setComponentOrientation(ComponentOrientation orientation);
	
	/**
	 * Returning value shows that component supports accommodation features or not.
	 * @return - <b>true</b>, component supports, <b>false</b> - otherwise.
	 */
	boolean isAccommodationSupported();
	ComponentOrientation getComponentOrientation();
}
