package vue.exam.driver.ui.generation.swix.conversion;

import com.dorlera.util.StringUtil;
import com.dorlera.util.Validator;

import java.util.StringTokenizer;

import org.jdom.Attribute;
import org.swixml.Localizer;
import org.swixml.converters.PrimitiveConverter;

public final class AttributeArguments {
	static final String EMPTY[];
	
	private static final String literals[];
	
	static {
		String clinit[] = new String[4];
		
		clinit[0] = unmask("");
		clinit[1] = unmask("");
		clinit[2] = unmask("");
		clinit[3] = unmask("");
		
		literals = clinit;
		EMPTY = new String[] {};
	}
	
	/*
		Returns the arguments found between the first '(' and the last ')' of the attribute value,
		or an empty array if the value has no such parentheses.
	*/
	static String[] splitArguments(Attribute attr) {
		Validator.notNull(literals[1], attr);
		
		String attrValue = attr.getValue();
		int startIndex = attrValue.indexOf('(');
		int endIndex = attrValue.lastIndexOf(')');
		
		if(startIndex == -1 || endIndex == -1) {
			return EMPTY;
		}
		
		attrValue = attrValue.substring(startIndex + 1, endIndex);
		String[] args;

		if(attrValue.matches(literals[3])) {
			args = attrValue.split(literals[2]);
		}
		else {
			args = attrValue.split("");
		}
		
		return args;
	}
	
	static int[] parseIntTokens(StringTokenizer strtok) {
		boolean b = IconResolver.enabled;
		
		int[] tokens = null;
		int count = 0;
		
		if(strtok != null) {
			count = strtok.countTokens();
		}
		
		int[] dims = new int[count];
		
		int index = 0;
		int size;
		
		while(true) {
			if(strtok != null) {
				boolean hasMore = strtok.hasMoreTokens();
				
				if(b) {
					size = hasMore ? 1 : 0;
					break;
				}
				
				if(hasMore) {
					try {
						dims[index] = Integer.parseInt(strtok.nextToken().trim());
						index++;
						continue;
					}
					catch(NumberFormatException nfe) {
						// tokens that are not integers are skipped
						if(!b) {
							continue;
						}
					}
				}
			}
			
			size = index;
			break;
		}
		
		tokens = new int[size];
		
		System.arraycopy(dims, 0, tokens, 0, index);
		
		return tokens;
	}
	
	/**
	 * Parses the requested value as an int. Values that are not numeric are converted
	 * through SwiXML's PrimitiveConverter.
	 *
	 * @param valueRequest
	 *		the requested value.
	 *
	 * @return
	 *		the int value of the request.
	 */
	static int parseIntValue(String valueRequest, Localizer localizer) throws Exception {
		if(StringUtil.isNumeric(valueRequest)) {
			Integer value = Integer.valueOf(valueRequest);
			
			if(!IconResolver.enabled) {
				return value;
			}
		}
		
		return Integer.valueOf(PrimitiveConverter.conv(null, new Attribute(literals[0], valueRequest), localizer).toString());
	}
	
	// Removes the XOR mask from a string constant.
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		
		for(int i = 0; i < chars.length; i++) {
			int key;
			
			switch(i % 5) {
				case 0:
					key = 16;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 90;
					break;
				case 3:
					key = 101;
					break;
				default:
					key = 112;
					break;
			}
			
			chars[i] = (char) (chars[i] ^ key);
		}
		
		return new String(chars).intern();
	}
}
