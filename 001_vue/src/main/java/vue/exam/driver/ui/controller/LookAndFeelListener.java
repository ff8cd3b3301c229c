/*
 * Callback told of a look-and-feel change, receiving the LookAndFeelController that changed.
 */
package vue.exam.driver.ui.controller;

public interface LookAndFeelListener {
	
	public void lookAndFeelChanged(LookAndFeelController instance);

}
