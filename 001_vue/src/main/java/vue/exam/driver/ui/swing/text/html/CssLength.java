/*
 * Turns a length string into pixels: toPixels hands the text to stripUnit, which runs one shared
 * static Matcher over it, checks that the captured unit equals the expected unit and removes it,
 * and the remaining number is parsed and scaled by 96/72. Literal strings are built once at class
 * load by XOR with a repeating five-value key.
 */
package vue.exam.driver.ui.swing.text.html;

import com.dorlera.util.Validator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts CSS lengths in a unit other than pixels to pixel units.
 */
public class CssLength {

  private final static String[] strings;

    static {
        strings = new String[3];
        strings[0] = xorToString(xorChars(""));
        strings[1] = xorToString(xorChars(""));
        strings[2] = xorToString(xorChars(""));
    }

  /** Shared counter that the document and its reader read and bump. */
  public static int tickCount = 0;

	/**
	 * Equals PIXELS_PER_INCH / POINTS_PER_INCH; a remaining number of 12 gives 12 * 1.3333334,
	 * about 16.
	 */
	private static final float POINT_TO_PIXEL_FACTOR = 1.3333334f;
    private static final float POINTS_PER_INCH = 72f;
    private static final float PIXELS_PER_INCH = 96f;
  private final static String unit;
  private final static Pattern unitPattern;
  private final static Matcher unitMatcher;

  static {
    unit = xorToString(xorChars(""));
    unitPattern = Pattern.compile(xorToString(xorChars("")),
      Pattern.COMMENTS);
    // One Matcher is kept and reset on each call rather than built for every string.
    unitMatcher = unitPattern.matcher("");
  }

  private CssLength() {
  }

  public static Float toPixels(String s) {
    Validator.notEmpty(strings[0], s);
    // new Float throws NumberFormatException when the text left after the unit is removed is not a
    // float.
    Float f = new Float(stripUnit(s));
    return f * POINT_TO_PIXEL_FACTOR;
  }
 
  private static String stripUnit(String s) {
    Validator.notEmpty(strings[0], s);
    unitMatcher.reset(s);
    if (unitMatcher.find()) {
      String s1 = unitMatcher.group(1);
      if (unit.equals(s1)) {
        // replaceFirst reads unit as a regular expression, and trim drops the blanks left around
        // the number.
        s = s.replaceFirst(unit, "").trim();
      } else {
        String error = String.format(strings[2],
          unit, s1, s);
        throw new IllegalArgumentException(error);
      }
    } else {
      String error = String.format(strings[1], s);
      throw new IllegalArgumentException(error);
    }
    return s;
  }

    private static char[] xorChars(String string) {
        final char[] cList = string.toCharArray();
        // A one-character input gets an extra XOR with 0x5a before xorToString applies the
        // positional key.
        if (cList.length == 1) {
            cList[0] ^= 0x5a;
        }
        return cList;
    }

    private static String xorToString(char[] a) {
        for (int id = 0; id < a.length; id++) {
            int cKey;
            // The key repeats every five characters: positions 0, 5, 10 use 52, and positions 4, 9
            // use 0x5a.
            switch (id % 5) {
                case 0:
                    cKey = 52;
                    break;
                case 1:
                    cKey = 97;
                    break;
                case 2:
                    cKey = 100;
                    break;
                case 3:
                    cKey = 78;
                    break;
                default:
                    cKey = 0x5a;
                    break;
            }
            a[id] = (char) (a[id] ^ cKey);
        }
        return new String(a).intern();
    }

}
