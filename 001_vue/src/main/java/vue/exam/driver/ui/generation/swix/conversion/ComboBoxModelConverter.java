/*
 * Turns an attribute's text into a ComboBoxModel: ListValueParser splits the value into items, and
 * a DefaultComboBoxModel is built over them. The requested class and the Localizer are not used,
 * so items are kept exactly as written.
 */
package vue.exam.driver.ui.generation.swix.conversion;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.Localizer;

import vue.exam.driver.ui.frame.component.ListValueParser;

public class ComboBoxModelConverter implements Converter {

	@Override
	public Object convert(final Class c, final Attribute aAttribute,final Localizer aLocalizer)
			throws Exception {
		final String value = aAttribute.getValue();
		Object[] itemArray = ListValueParser.parse(value);
        return new DefaultComboBoxModel<Object>(itemArray);
	}

	@Override
	public Class convertsTo() {
		return ComboBoxModel.class;
	}
}
