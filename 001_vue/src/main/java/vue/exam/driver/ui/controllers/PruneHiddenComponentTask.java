/*
 * Wraps a single call to MultipleChoiceController.BoundComponent.pruneInputComponentIfHidden as a
 * Runnable, passing it the flag and component captured at construction.
 */
package vue.exam.driver.ui.controllers;

import java.awt.Component;

final class PruneHiddenComponentTask implements Runnable {

	final boolean showButton;
	final Component button;

	PruneHiddenComponentTask(boolean showButton, Component button) {
		this.showButton = showButton;
		this.button = button;
	}

	@Override
	public void run() {
		MultipleChoiceController.BoundComponent.pruneInputComponentIfHidden(showButton, button);
	}
}
