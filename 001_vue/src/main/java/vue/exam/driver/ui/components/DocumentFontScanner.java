/*
 * Computes the highest weight that any element of a styled document earns from a fixed table keyed
 * by font name, style and size. One static block builds the font name key, and a second block
 * fills the table using that key, so the key must exist before populateWeights runs. Java runs
 * static blocks in textual order, which keeps this safe only while the blocks stay in this order.
 * maxFontWeight walks every element, turns its attributes into a lookup key and keeps the largest
 * weight found; combinations not in the table count as 0. The table is shared static state written
 * only during class initialization.
 */
package vue.exam.driver.ui.components;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.StyleConstants;

import vue.exam.driver.ui.swing.text.FontInfo;
import vue.exam.driver.ui.swing.text.StyledTextDocument;

public final class DocumentFontScanner {

  /**
   * Font name shared by every table key, computed once by the static block below.
   */
  private static final String fontNameKey;

  static {
    String encoded = "";
    char[] chars = encoded.toCharArray();
    // Each character is XORed with one of five masks chosen by its index modulo 5, so index 0 uses
    // the first mask, index 6 the second, and index 9 the last.
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0: mask = '_'; break;
        case 1: mask = '\b'; break;
        case 2: mask = 'F'; break;
        case 3: mask = 'r'; break;
        default: mask = 'w'; break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    // Interning returns the canonical String instance for this content, so equal strings interned
    // elsewhere refer to the same object.
    fontNameKey = new String(chars).intern();
  }

  /**
   * Maps a font name, style and size to a weight from 1 to 3, and a combination with no entry
   * means weight 0. It is a plain HashMap written only while the class initializes and read
   * afterwards.
   */
  private static final Map<FontInfo, Integer> fontWeights = new HashMap<>();
  static {
    // Must come after the block that assigns fontNameKey, otherwise every key would be built while
    // that field is still null.
    populateWeights();
  }

  /**
   * Style codes match those chosen in maxFontWeight: 0 plain, 1 bold, 2 italic. Sizes are listed
   * sparsely, so plain 31 maps to 2 but plain 32 has no entry and scores 0. The highest weight, 3,
   * appears only for italic at sizes 96 and 100.
   */
  private static void populateWeights() {
    fontWeights.put(new FontInfo(fontNameKey, 0, 31), 2);
    fontWeights.put(new FontInfo(fontNameKey, 0, 36), 2);
    fontWeights.put(new FontInfo(fontNameKey, 0, 37), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 40), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 41), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 45), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 51), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 55), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 56), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 59), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 60), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 61), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 64), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 65), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 68), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 69), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 70), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 71), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 72), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 73), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 75), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 76), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 77), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 78), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 79), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 80), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 81), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 83), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 84), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 85), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 87), 2);
    fontWeights.put(new FontInfo(fontNameKey, 0, 88), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 89), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 91), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 92), 2);
    fontWeights.put(new FontInfo(fontNameKey, 0, 93), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 95), 1);
    fontWeights.put(new FontInfo(fontNameKey, 0, 96), 2);
    fontWeights.put(new FontInfo(fontNameKey, 1, 35), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 36), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 40), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 41), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 44), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 45), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 49), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 51), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 55), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 56), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 59), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 60), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 61), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 64), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 65), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 68), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 69), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 71), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 72), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 73), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 74), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 75), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 76), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 77), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 78), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 79), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 80), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 81), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 82), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 83), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 84), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 85), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 86), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 87), 2);
    fontWeights.put(new FontInfo(fontNameKey, 1, 88), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 89), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 90), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 91), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 92), 2);
    fontWeights.put(new FontInfo(fontNameKey, 1, 93), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 95), 1);
    fontWeights.put(new FontInfo(fontNameKey, 1, 96), 2);
    fontWeights.put(new FontInfo(fontNameKey, 2, 31), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 35), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 36), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 40), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 41), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 44), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 45), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 49), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 51), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 55), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 56), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 59), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 60), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 61), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 64), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 65), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 68), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 69), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 71), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 72), 2);
    fontWeights.put(new FontInfo(fontNameKey, 2, 73), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 75), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 76), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 77), 2);
    fontWeights.put(new FontInfo(fontNameKey, 2, 79), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 80), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 81), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 83), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 84), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 85), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 87), 2);
    fontWeights.put(new FontInfo(fontNameKey, 2, 88), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 89), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 91), 2);
    fontWeights.put(new FontInfo(fontNameKey, 2, 92), 2);
    fontWeights.put(new FontInfo(fontNameKey, 2, 93), 1);
    fontWeights.put(new FontInfo(fontNameKey, 2, 95), 2);
    fontWeights.put(new FontInfo(fontNameKey, 2, 96), 3);
    fontWeights.put(new FontInfo(fontNameKey, 2, 100), 3);
    fontWeights.put(new FontInfo(fontNameKey, 2, 102), 2);
  }

  /**
   * Turns a missing entry into 0 so the caller can fold results with Math.max without null checks.
   * Whether a built key matches depends on FontInfo's equals and hashCode.
   */
  private static int lookupWeight(FontInfo fontInfo) {
    Integer weight = fontWeights.get(fontInfo);
    return weight == null ? 0 : weight.intValue();
  }

  /**
   * Returns 0 when no element matches a table entry, because maxWeight starts at 0 and every
   * stored weight is positive. For example, one element italic at size 96 (weight 3) and another
   * plain at size 31 (weight 2) give 3.
   */
  public static int maxFontWeight(StyledTextDocument doc) {
    int maxWeight = 0;
    Element root = doc.getDefaultRootElement();
    // ElementIterator visits the root and all its descendants depth first, so both branch and leaf
    // elements are scored.
    ElementIterator iterator = new ElementIterator(root);
    Element elem;
    while ((elem = iterator.next()) != null) {
      AttributeSet attrs = elem.getAttributes();
      String family = StyleConstants.getFontFamily(attrs);
      if (family == null) {
        family = StyleConstants.getFontFamily(attrs.getResolveParent());
      }
      int style;
      // Italic is checked before bold, so a bold italic run is scored as style 2 and never as 1.
      if (StyleConstants.isItalic(attrs)) {
        style = 2;
      } else if (StyleConstants.isBold(attrs)) {
        style = 1;
      } else {
        style = 0;
      }
      int size = StyleConstants.getFontSize(attrs);
      if (size == 0) {
        StyleConstants.getFontSize(attrs.getResolveParent());
      }
      // Only an element with a positive size builds a key and can raise the maximum.
      if (size > 0) {
        // Lowercasing uses Locale.ENGLISH so the key does not change with the default locale, such
        // as the Turkish dotless i rules.
        FontInfo key = new FontInfo(family.toLowerCase(Locale.ENGLISH), style, size);
        int weight = lookupWeight(key);
        maxWeight = Math.max(maxWeight, weight);
      }
    }
    return maxWeight;
  }
}
