package vue.exam.core.ui;

import java.util.EventListener;

import javax.swing.JButton;

/**
 * Told which option button of a dialog was pressed.
 */
public interface OptionSelectedListener extends EventListener {

	/**
	 * @param button the option button that was pressed.
	 */
	void optionSelected(JButton button);
}
