/*
 * Splits a command-line array into positional arguments and named options, and rejects repeats of
 * either kind. It keeps the accepted input, joined by spaces, as its string form. Subclasses
 * supply getSyntax, whose text is appended to the duplicate-argument error. getSyntax is called
 * from this constructor, before subclass fields are set, so it must not rely on them.
 */
package vue.exam.core;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import vue.exam.core.util.CaseInsensitiveMap;

public abstract class ArgumentParser {
	private final List<String> arguments;
	private final Map<String,String> namedOptions;
	private String description;
	public static boolean flowFlag;
	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	
	protected ArgumentParser(String args[]){
		boolean flag = flowFlag;
		Validator.notNull(STRINGS[0], args);
		
		arguments = new ArrayList<String>();
		namedOptions = new CaseInsensitiveMap();
		
		StringBuilder sb = new StringBuilder();
		for(String arg : args){
			if(flag){
				return;
			}
			// An argument starting with '-' is an option. An empty string element makes charAt
			// throw StringIndexOutOfBoundsException, and a null element throws
			// NullPointerException.
			if(arg.charAt(0) == '-'){
				// Splits at the first colon: "-Out:a:b" gives key "-Out" and value "a:b". With no
				// colon, as in "-v", the whole argument is the key and the value is empty.
				int idx = arg.indexOf(':');
				String keyStr = arg;
				String valStr = "";
				if(idx != -1){
					keyStr = arg.substring(0, idx);
					valStr = arg.substring(idx + 1);
				}
				// Keys are stored lowercased with the dash kept, so "-V" followed by "-v" counts
				// as a repeat and throws.
				if(namedOptions.containsKey(keyStr.toLowerCase())){
					throw new IllegalArgumentException(STRINGS[3] + keyStr + STRINGS[1] + getSyntax() );
				}
				
				namedOptions.put(keyStr.toLowerCase(), valStr);
			}
			else{
				// Positional repeats are compared exactly, so "a" and "A" are both accepted.
				if(arguments.contains(arg)){
					throw new IllegalArgumentException(STRINGS[2] + arg + STRINGS[1] + getSyntax() );
				}
				
				arguments.add(arg);
			}
			sb.append(arg).append(' ');
		}
		// trim drops the trailing space; an empty array gives an empty description.
		description = sb.toString().trim();
	}
	
	public List<String> getArguments(){
		// Read-only view; nothing adds to the list after construction.
		return Collections.unmodifiableList(arguments);
	}
	
	public Map<String,String> getOptions(){
		return Collections.unmodifiableMap(namedOptions);
	}
	
	public abstract String getSyntax();

	@Override
	public String toString(){
		return description;
	}

	/** Reverses the XOR applied to the stored strings. */
	private static String decode(String encoded){
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++){
			int key;
			switch(i % 5){
				case 0:
					key = 90;
					break;
				case 1:
					key = 32;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 64;
					break;
				default:
					key = 1;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
