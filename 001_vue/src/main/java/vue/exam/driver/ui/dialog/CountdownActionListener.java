/*
 * Drives a status dialog's countdown on each timer event. It advances the message and refreshes
 * the text area while the count stays positive. Once the count reaches zero it stops the dialog's
 * timer and hides the dialog.
 */
package vue.exam.driver.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.JTextComponent;

class CountdownActionListener implements ActionListener {

    /**
     * {@inheritDoc}
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent e) {

	if (this.message.tick()) {

	    // When no timer symbol was given, the displayed text is not refreshed while the count
	    // runs.
	    if (this.timerSymbol == null)
		return;

	    this.textArea.setText(this.message.getText());

	} else {
	    // The timer is stopped first so that no further ticks run against a hidden dialog.
	    this.dialog.countdownTimer.stop();
	    this.dialog.setVisible(false);

	}

    }

    final StatusDialog dialog;

    final CountdownMessage message;

    final String timerSymbol;

    final JTextComponent textArea;

    CountdownActionListener(
	final StatusDialog dialog,
	final CountdownMessage message,
	final String timerSymbol,
	final JTextComponent textArea) {
	super();
	this.dialog = dialog;
	this.message = message;
	this.timerSymbol = timerSymbol;
	this.textArea = textArea;
    }

}
