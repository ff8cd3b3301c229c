/*
 * Returns a Button's plain image, one of the ImageGetter strategies for picking button images.
 */
package vue.exam.driver.ui.generation.swix.conversion;

import javax.swing.ImageIcon;

import vue.exam.core.resource.Button;

final class NormalImageGetter implements ImageGetter {
	
	@Override
	public ImageIcon fetchImage(Button button) {
		return button.getImage();
	}
}
