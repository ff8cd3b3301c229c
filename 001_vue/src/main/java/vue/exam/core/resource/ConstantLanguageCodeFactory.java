package vue.exam.core.resource;

import com.dorlera.util.Validator;

/**
 * A LanguageCodeFactory that always returns the same {@link LanguageCode}.
 */
public class ConstantLanguageCodeFactory implements LanguageCodeFactory {
  private final LanguageCode languageCode;

  /**
   * Creates a new ConstantLanguageCodeFactory
   * @param languageCode the LanguageCode to be returned by {@link #getValue()}
   */
  public ConstantLanguageCodeFactory(LanguageCode languageCode) {
    Validator.notNull(nullMessage, languageCode);
    this.languageCode = languageCode;
  }

  /**
   * Returns the same LanguageCode always.
   * 
   * @return the LanguageCode given at construction
   */
  @Override
  public LanguageCode getValue() {    
    return languageCode;
  }

private static final String nullMessage;
  
  // Decodes the obfuscated message literal.
  static {
    char[] chars = "".toCharArray();

    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
      case 0:
        key = 70;
        break;
      case 1:
        key = 90;
        break;
      case 2:
        key = 7;
        break;
      case 3:
        key = 14;
        break;
      default:
        key = 31;
        break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    nullMessage = (new String(chars)).intern();
  }
}
