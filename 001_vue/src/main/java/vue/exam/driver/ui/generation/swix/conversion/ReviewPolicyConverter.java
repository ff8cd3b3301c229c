/*
 * Converts an XML attribute value into a ReviewButtonDisplayPolicy for SwiXML, falling back to
 * NO_ITEMS_REQUIRED when the value is null or names no constant, and logging a warning only in the
 * second case.
 */
package vue.exam.driver.ui.generation.swix.conversion;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.Localizer;

import vue.exam.driver.ui.generation.templating.model.review.ReviewButtonDisplayPolicy;

public class ReviewPolicyConverter implements Converter {
	private static final Category log;
	/**
	 * Text placed before the rejected value in the warning, built once when the class loads.
	 */
	private static final String warningPrefix;

	static {
		warningPrefix = unmask("");
		log = Logger.getLogger(ReviewPolicyConverter.class);
	}
	
	@Override
	public  Object convert(Class type, Attribute attr, Localizer localizer) throws Exception {
		// Default that is returned when the attribute value is null or unrecognised.
		ReviewButtonDisplayPolicy policy = ReviewButtonDisplayPolicy.NO_ITEMS_REQUIRED;
		String attrValue = attr.getValue();
		
		if(attrValue != null) {
			try {
				// Upper-casing lets lower- or mixed-case names match; any other text throws and
				// the default stays.
				policy = ReviewButtonDisplayPolicy.valueOf(attrValue.toUpperCase());
			}
			catch(IllegalArgumentException iae) {
				// The exception is logged and swallowed, so a bad value never stops conversion.
				log.warn(warningPrefix + attrValue + '"');
			}
		}
		
		return policy;
	}
	
	public Class<ReviewButtonDisplayPolicy> convertsTo() {
		return ReviewButtonDisplayPolicy.class;
	}
	
	// Removes the XOR mask from a string constant.
	private static String unmask(String masked) {
		// Each character is XORed with one of five keys picked by its position modulo 5, e.g.
		// position 7 gives 7 % 5 = 2 and key 59.
		char[] chars = masked.toCharArray();
		
		for(int i = 0; i < chars.length; i++) {
			int key;
			
			switch(i % 5) {
				case 0:
					key = 92;
					break;
				case 1:
					key = 10;
					break;
				case 2:
					key = 59;
					break;
				case 3:
					key = 88;
					break;
				default:
					key = 25;
					break;
			}
			
			chars[i] = (char) (chars[i] ^ key);
		}
		
		return new String(chars).intern();
	}
}
