package vue.exam.driver.ui.generation.swix.conversion;

import java.awt.ComponentOrientation;
import java.util.Map;

import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.Localizer;

import vue.exam.core.util.CaseInsensitiveMap;

/**
 * Converts XML attribute values into ComponentOrientation constants. The values are
 * looked up without regard to case.
 */
public class OrientationConverter implements Converter {
	private static final Class orientationClass = ComponentOrientation.class;
	private static final Map<String, ComponentOrientation> orientations;
	private static final String errorMessage = unmask(unmask(""));
	
	static {
		orientations = new CaseInsensitiveMap();
		
		orientations.put(unmask(unmask("")), ComponentOrientation.LEFT_TO_RIGHT);
		orientations.put(unmask(unmask("")), ComponentOrientation.RIGHT_TO_LEFT);
	}

	@Override
	public Object convert(Class type, Attribute attr, Localizer localizer) throws Exception {
		String value = attr.getValue().trim();
		ComponentOrientation orientation = orientations.get(value);
		
		if(orientation == null) {
			throw new IllegalArgumentException(
				String.format(errorMessage, value, orientations.keySet()));
		}
		
		return orientation;
	}

	public Class convertsTo() {
		return orientationClass;
	}
	
	// First step of removing the XOR mask from a string constant: single characters get an extra mask.
	private static char[] unmask(String masked) {
		char[] chars = masked.toCharArray();
		
		if(chars.length == 1) {
			chars[0] ^= 0x4f;
		}
		
		return chars;
	}
	
	// Second step of removing the XOR mask from a string constant.
	private static String unmask(char[] chars) {
		for(int i = 0; i < chars.length; i++) {
			int key;
			
			switch(i % 5) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 7;
					break;
				case 3:
					key = 46;
					break;
				default:
					key = 79;
					break;
			}
			
			chars[i] = (char) (chars[i] ^ key);
		}
		
		return new String(chars).intern();
	}
}
