/*
 * Serves a fixed table of image values to FreeMarker templates as a hash model. The static
 * initializer unmasks every key and value through the two decode overloads and fills an
 * eight-entry map, which get then reads directly. All state is static and built once when the
 * class loads, so every instance shares it.
 */
package vue.exam.driver.ui.generation.templating.model;

import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;

import java.util.HashMap;
import java.util.Map;

import vue.exam.core.templating.model.MarkupSafeScalar;

public final class DialogImageModel implements TemplateHashModel{

	private static final String	IMAGES_LOCATION, WINDOWS_LOCATION, BUTTONS_LOCATION,
		COMMENT, 
		EQUATION_EDITOR, 
		EXHIBIT, 
		HELP,
		SCRATCH_PAD,
		SOLUTION, 
		WINDOW_MANAGER, 
		SYMBOL_PICKER;
	
	private static final Map<String, MarkupSafeScalar> dialogImages;

	/**
	 * Holds the eight unmasked values; the puts below pair them with keys in a non-sequential
	 * order, so a value's index is not its position in the put sequence.
	 */
	private static final String[] strings;
	
	static{
		COMMENT 			= decode(decode(""));
		IMAGES_LOCATION 	= decode(decode(""));
		WINDOW_MANAGER 		= decode(decode(""));
		HELP 				= decode(decode(""));
		SOLUTION 			= decode(decode(""));
		BUTTONS_LOCATION 	= decode(decode(""));
		EXHIBIT 			= decode(decode(""));
		WINDOWS_LOCATION 	= decode(decode(""));
		EQUATION_EDITOR 	= decode(decode(""));
		SCRATCH_PAD 		= decode(decode(""));
		SYMBOL_PICKER 		= decode(decode(""));

		strings = new String[8];
		strings[0] = decode(decode(""));
		strings[1] = decode(decode(""));
		strings[2] = decode(decode(""));
		strings[3] = decode(decode(""));
		strings[4] = decode(decode(""));
		strings[5] = decode(decode(""));
		strings[6] = decode(decode(""));
		strings[7] = decode(decode(""));

		dialogImages = new HashMap<>(8);
		dialogImages.put(decode(decode("")), new MarkupSafeScalar(strings[0]));
		dialogImages.put(decode(decode("")), new MarkupSafeScalar(strings[1]));
		dialogImages.put(decode(decode("")), new MarkupSafeScalar(strings[7]));
		dialogImages.put(decode(decode("")), new MarkupSafeScalar(strings[3]));
		dialogImages.put(decode(decode("")), new MarkupSafeScalar(strings[4]));
		dialogImages.put(decode(decode("")), new MarkupSafeScalar(strings[6]));
		dialogImages.put(decode(decode("")), new MarkupSafeScalar(strings[5]));
		dialogImages.put(decode(decode("")), new MarkupSafeScalar(strings[2]));
	}

	@Override
	public boolean isEmpty (){
		return false;
	}

	@Override
	public TemplateModel get (String key){
		// An unknown key gets null from the HashMap, which FreeMarker treats as an undefined value
		// even though isEmpty always reports false.
		return dialogImages.get(key);
	}
	
	// single-character values are only masked on their first character
	private static char[] decode(String escapedString){
		// First stage: returns the characters as a mutable array. For a one-character input,
		// position 0 is XORed with 0x5e here and then again with 0x37 by the second stage.
		char[] chars = escapedString.toCharArray();
		if(chars.length < 2) {
			chars[0] ^= (char)0x005e;
		}
		return chars;
	}

	private static String decode(char[] chars){
		// The XOR key repeats every five positions, chosen by index % 5; for example, index 7
		// gives 7 % 5 = 2 and key 0x6d. Interning lets equal decoded keys share one String
		// instance.
		for(int index = 0; index < chars.length; ++index){
			int key;
			switch(index % 5){
			case 0:
				key = 0x37;
				break;
			case 1:
				key = 0x0a;
				break;
			case 2:
				key = 0x6d;
				break;
			case 3:
				key = 0x17;
				break;
			default:
				key = 0x5e;
			}
			chars[index] ^= key;
		}
		return new String(chars).intern();
	}
}
