package vue.exam.driver.ui.generation.swix.conversion;

import javax.swing.ImageIcon;

import vue.exam.core.resource.Button;

/**
 * The purpose of this interface is to get a button's image.
 *
 */
interface ImageGetter {
	ImageIcon fetchImage(Button button);
}
