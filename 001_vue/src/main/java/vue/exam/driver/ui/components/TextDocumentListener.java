/*
 * Turns every insert, remove and attribute change on a text field's document into an InputEvent
 * that carries the document's full current text, and passes it to
 * TextFieldComponent.handleInputEvent.
 */
package vue.exam.driver.ui.components;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import vue.exam.driver.ui.inputs.InputEvent;
import vue.exam.driver.ui.inputs.StringInput;

class TextDocumentListener implements DocumentListener{

	private final TextFieldComponent component;
	
	TextDocumentListener(TextFieldComponent component) {
		this.component = component;
	}
	
	@Override
	public void insertUpdate(DocumentEvent e) {
		fireInput(e);
	}

	private void fireInput(DocumentEvent e){
		Document doc = e.getDocument();
		String value = "";
		// A BadLocationException is swallowed and the event still fires with the initial value;
		// changedUpdate also fires when only attributes changed, so handlers may see the same text
		// twice.
		try {
			value = doc.getText(0, doc.getLength());
		} catch (BadLocationException ble) {
			//Ignored
		}
		InputEvent inputEvent = new InputEvent(component, new StringInput(value));
		component.handleInputEvent(inputEvent);
	}
	@Override
	public void removeUpdate(DocumentEvent e) {
		fireInput(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		fireInput(e);
	}
}
