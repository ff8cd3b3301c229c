/*
 * Pairs a display name with a non-negative numeric zoom factor, used by FontPair to scale its base
 * font. equals and hashCode both ignore the case of the name and compare the factor's exact bit
 * pattern, so they agree on which objects are equal.
 */
package vue.exam.driver.ui.controller;

import java.io.Serializable;
import java.util.Locale;

public class ZoomFactor implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private final String displayName;
    private final double factor;
    private static final String[] messages = { decode(""), decode(""), decode("") };

    // restores a string stored in XOR-encoded form
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ZoomFactor(String displayName, double factor) {
        if(displayName == null) {
            throw new IllegalArgumentException(messages[1]);
        }
        
        // Only negative values are rejected, so zero is accepted; -0.0 also passes because -0.0 <
        // 0 is false.
        if(factor < 0) {
            throw new IllegalArgumentException(messages[2]);
        }
        
        this.displayName = displayName;
        this.factor = factor;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof ZoomFactor)) {
            return false;
        } else {
            ZoomFactor test = (ZoomFactor) obj;
            // Comparing doubleToLongBits instead of == makes NaN equal to itself and keeps 0.0 and
            // -0.0 apart. instanceof also returns false for null, so null is never equal.
            return test.getDisplayName().equalsIgnoreCase(this.displayName) &&
                    Double.doubleToLongBits(test.getFactor()) == Double.doubleToLongBits(factor);
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public double getFactor() {
        return factor;
    }

    @Override
    public int hashCode() {
        int hash = 13;
        // Lowercasing with Locale.ROOT keeps the hash consistent with the case-insensitive name
        // check in equals.
        hash = 37* hash + displayName.toLowerCase(Locale.ROOT).hashCode();
        long factorAsLong = Double.doubleToLongBits(factor);
        // The int cast keeps only the low 32 bits of the factor's bits, which are zero for 1.0 and
        // 1.5, so such factors leave the hash to the name: "A" with 1.0 gives (13*37+97)*37 =
        // 21386.
        hash = 37 * hash + (int)factorAsLong;
        return hash;
    }

    @Override
    public String toString() {
        // Joins the display name, a fixed separator and the factor in Java's default double form,
        // such as 1.5 for a factor of 1.5.
        return "" + displayName + messages[0] + factor + "";
    }
    
}
