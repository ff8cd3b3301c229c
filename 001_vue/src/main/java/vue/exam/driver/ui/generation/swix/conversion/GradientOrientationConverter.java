/*
 * Turns an XML attribute value into a GradientPanel.Orientation constant, so SwiXML can use it as
 * a Converter.
 */
package vue.exam.driver.ui.generation.swix.conversion;

import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.Localizer;

import vue.exam.core.ui.swing.components.GradientPanel;

/**
 * Converts GradientPanel.Orientation from XML files.
 */
public class GradientOrientationConverter implements Converter {

	@Override
	public  Object convert(Class type, Attribute attr, Localizer localizer) throws Exception {
		// Trimming and upper-casing let any case of the constant name match; an unknown name
		// throws IllegalArgumentException from valueOf.
		return GradientPanel.Orientation.valueOf(attr.getValue().trim().toUpperCase());
	}

	public Class convertsTo() {
		return GradientPanel.Orientation.class;
	}
}
