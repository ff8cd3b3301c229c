/*
 * Hides its message dialog whenever any option is chosen; the button that was pressed is not
 * examined.
 */
package vue.exam.driver.ui.dialog;

import javax.swing.JButton;

import vue.exam.core.ui.OptionSelectedListener;

final class DialogOptionListener implements OptionSelectedListener {

    DialogOptionListener(final MessageDialog owner) {

	super();

	this.dialog = owner;
    }

    @Override
    public void optionSelected(final JButton button) {

	this.dialog.setVisible(false);

    }

    final MessageDialog dialog;

}
