/*
 * Names a serializable color scheme and records whether it is a default one. Equality and hashing
 * use only the name, so two schemes with the same name but different default flags count as equal
 * and collide in sets and maps.
 */
package vue.exam.driver.ui.controller;

import com.dorlera.util.Validator;

import java.io.Serializable;

public class ColorScheme implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private final String name;
	
	private final boolean isDefault;
	
	private static final String messages = decode("");

	// restores a string stored in XOR-encoded form
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 55;
					break;
				case 1:
					key = 84;
					break;
				case 2:
					key = 17;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 24;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public boolean isDefault() {
		return isDefault;
	}

	public ColorScheme(String name) {
		this(name, false);
	}

	/**
	 * Protected, so only subclasses and package code can create a scheme flagged as default; the
	 * public constructor always passes false.
	 */
	protected ColorScheme(String name, boolean isDefault) {
		Validator.notNull(messages, name);
		
		this.name = name;
		this.isDefault = isDefault;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing getClass rather than using instanceof means a subclass instance never equals a
		// plain ColorScheme, even with the same name.
		if (obj == null || getClass() != obj.getClass())
			return false;
		ColorScheme other = (ColorScheme) obj;
		if (name != null ? !name.equals(other.name) : other.name != null)
			return false;
		return true;
	}

	public String getName() {
		return this.name;
	}
	
	@Override
	public int hashCode() {
		// Matches equals by hashing the name alone, so the default flag never affects which bucket
		// a scheme lands in.
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}

}
