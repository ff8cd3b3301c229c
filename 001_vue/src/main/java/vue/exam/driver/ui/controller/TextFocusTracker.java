/*
 * Remembers which text component last held focus, so it stays available while the user works with
 * the symbol picker button or a character selector dialog. track adds this object as focus
 * listener and keeps a weak reference to each component. focusGained records the source; focusLost
 * clears it unless focus moves to the symbol picker button or into a CharacterSelectorDialog. As a
 * window listener, windowLostFocus clears it when that dialog loses focus to anything but a
 * MessageDialog, a DefaultFrame or a window holding a tracked component. Weak references let
 * components be collected, after which getLastFocused returns null.
 */
package vue.exam.driver.ui.controller;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.JTextComponent;

import vue.exam.driver.ui.dialog.CharacterSelectorDialog;
import vue.exam.driver.ui.dialog.MessageDialog;
import vue.exam.driver.ui.frame.DefaultFrame;
import vue.exam.driver.ui.frame.component.FrameComponentTag;

public class TextFocusTracker extends WindowAdapter implements FocusListener {

	private WeakReference<JTextComponent> lastFocused;
	private List<WeakReference<JTextComponent>> trackedComponents = new ArrayList<WeakReference<JTextComponent>>();


	public void track(JTextComponent comp) {
		comp.addFocusListener(this);
		trackedComponents.add(new WeakReference<JTextComponent>(comp));
	}

	@Override
	public void focusGained(FocusEvent e) {
		// The cast holds because only components passed to track deliver focus events to this
		// listener.
		JTextComponent focusedComponent = (JTextComponent)e.getSource();
		lastFocused = new WeakReference<JTextComponent>(focusedComponent);				
	}


	@Override
	public void focusLost(FocusEvent e) {
		Component newFocus = e.getOppositeComponent();
		// A null opposite component means focus went to no known component, so nothing is kept.
		if (newFocus == null) {
			lastFocused = null;
		}
		else if (!isSymbolPickerButton(newFocus.getName()) && !isInCharacterSelector(newFocus)) {
			lastFocused = null;
		}
	}	


	private static boolean containsComponent(Object t, JTextComponent comp) {
		Component c = (Component)t;
		// Walks from the dialog up through its parents; a collected reference passes null, which
		// never matches, so it does not block clearing.
		while (c != null) {
			if (c.equals(comp))
				return true;
			c = c.getParent();
		}
		return false;
	}

	private static boolean isInCharacterSelector(Component t) {
		while (t != null) {
			if (t instanceof CharacterSelectorDialog) {
				return true;
			}
			t= t.getParent();
		}
		return false;
	}

	private static boolean isSymbolPickerButton(String compTagName) {
		return compTagName != null && compTagName.equals(FrameComponentTag.SYMBOL_PICKER_BUTTON.getTagName());


	}



	public JTextComponent getLastFocused() {
		if (lastFocused == null) {
			return null;
		}
		else {
			return lastFocused.get();
		}
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		//do nothing
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		Object windowObj = e.getSource();

		if (windowObj instanceof CharacterSelectorDialog) {
			Window newFocus = e.getOppositeWindow();
			boolean shouldClearFocus = true;

			if (newFocus instanceof MessageDialog
					|| newFocus instanceof DefaultFrame) {
				shouldClearFocus = false;
			}

			else {
				// keep the focus if a tracked component is the dialog or one of its parents
				for (WeakReference<JTextComponent> ref : trackedComponents) {
					if (containsComponent(windowObj, ref.get())) {
						shouldClearFocus = false;
						break;
					}
				}
			}

			if (shouldClearFocus) {
				lastFocused = null;
			}	
		}
	}
}
