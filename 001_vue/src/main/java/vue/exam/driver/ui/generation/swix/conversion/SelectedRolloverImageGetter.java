/*
 * Returns a Button's selected-rollover image, one of the ImageGetter strategies for picking button
 * images.
 */
package vue.exam.driver.ui.generation.swix.conversion;

import javax.swing.ImageIcon;

import vue.exam.core.resource.Button;

final class SelectedRolloverImageGetter implements ImageGetter {
	
	@Override
	public ImageIcon fetchImage(Button button) {
		return button.getSelectedRolloverImage();
	}
}
