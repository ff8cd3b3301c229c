/*
 * Implements a FreeMarker directive that prints one attribute of a named button. execute requires
 * both arguments, looks the button up in the injected ButtonModel, and falls back to the button
 * entry under the data model's DIALOG hash when the first lookup gives null. Argument names, the
 * DIALOG key and the message texts are unmasked by decode when the class initializes.
 */
package vue.exam.driver.ui.generation.templating.model;

import com.dorlera.util.Validator;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Map;

import vue.exam.core.templating.model.NameSpaced;
import vue.exam.core.templating.model.TemplateNameSpace;

public final class FromButtonIdMacro implements NameSpaced, TemplateDirectiveModel {

	private static final String 
			ATTRIBUTE = decode(""),
			ID = decode(""), 
			DIALOG = decode("");
	private static final String[] messages ={
		    decode(""),
		    decode("")
	};

	/**
	 * Uses the same five-position XOR scheme as the other models, here with keys 9, 62, 30, 60 and
	 * 86.
	 */
	private static String decode(String value){
		char[] chars = value.toCharArray();
		for(int index = 0; index < chars.length; ++index){
			int key;
			switch(index % 5){
			case 0:
				key = 9;
				break;
			case 1:
				key = 62;
				break;
			case 2:
				key = 30;
				break;
			case 3:
				key = 60;
				break;
			default:
				key = 86;
			}
			chars[index] ^= key;
		}
		return new String(chars).intern();
	}
	private final ButtonModel buttonModel;

	public FromButtonIdMacro(ButtonModel buttonModel) {
		Validator.notNull(messages[1], buttonModel);
		this.buttonModel = buttonModel;
	}

	/**
	 * Writes the requested attribute of the given button, looked up in the
	 * button model first and in the dialog's data model otherwise.
	 */
	@Override
	public void execute (Environment env, Map args, TemplateModel[] bodyVar, TemplateDirectiveBody body)throws TemplateException, IOException {
		// validate arguments
		if (!args.containsKey(ID)) throw new IllegalArgumentException(MessageFormat.format(messages[0], ID, getNameSpace()));
		// A missing argument fails fast with messages[0], formatted with the argument name and
		// this directive's namespace.
		if (!args.containsKey(ATTRIBUTE)) throw new IllegalArgumentException(MessageFormat.format(messages[0], ATTRIBUTE, getNameSpace()));
		String buttonId = args.get(ID).toString();
		String attribute = args.get(ATTRIBUTE).toString();
		TemplateModel templateRtn;
		// The button entry is cast to TemplateHashModel and must be present; only a null attribute
		// value sends the lookup to the fallback below.
		if ((templateRtn = ((TemplateHashModel) buttonModel.get(buttonId)).get(attribute)) != null){
			env.getOut().write(templateRtn.toString());
		} else {
			// Fallback path: dialog hash, then button, then attribute. The result is written
			// without a null check, so the attribute must exist here whenever the button model
			// lacks it.
			templateRtn = ((TemplateHashModel) ((TemplateHashModel) env.getDataModel().get(DIALOG)).get(buttonId)).get(attribute);
			env.getOut().write(templateRtn.toString());
		}
	}

	@Override
	public TemplateNameSpace getNameSpace () {
		return NameSpace.BUTTON_MACRO;
	}
}
