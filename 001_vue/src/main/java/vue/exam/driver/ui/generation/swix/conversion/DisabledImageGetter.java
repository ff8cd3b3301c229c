/*
 * Returns a Button's disabled image, one of the ImageGetter strategies for picking button images.
 */
package vue.exam.driver.ui.generation.swix.conversion;

import javax.swing.ImageIcon;

import vue.exam.core.resource.Button;

final class DisabledImageGetter implements ImageGetter {
	
	@Override
	public ImageIcon fetchImage(Button button) {
		return button.getDisabledImage();
	}
}
