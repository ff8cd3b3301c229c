/*
 * Wraps a scoring-service result and exposes its fields through the IWSResponse getters. Each
 * getter throws IllegalStateException until configure has supplied a non-null result. Only the
 * first configure call binds a result; later calls are still null-checked but otherwise ignored.
 */
package vue.exam.driver.control.evaluators.vantage;

import com.vantage.iws.IntellimetricResult;
import com.dorlera.util.Validator;

public final class IWSResponseImpl implements IWSResponse {

  private static final String[] strings;

  // String constants are stored XOR-masked and unmasked once at class load.
  static {
    strings = new String[] {
        unmask(""), unmask("")
    };
  }

  private boolean configured;

  private IntellimetricResult result;

  /**
   * Constructs an IWSResponseImpl.
   */
  public IWSResponseImpl() {
    configured = false;
    result = null;
  }

  /**
   * Uses the same position-mod-5 XOR scheme with keys 6, 70, 46, 96, 84.
   */
  private static String unmask(final String masked) {
    final char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0:
          key = 6;
          break;
        case 1:
          key = 70;
          break;
        case 2:
          key = 46;
          break;
        case 3:
          key = 96;
          break;
        default:
          key = 84;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * A precondition to the getters of this class.
   */
  private void checkConfigured() {
    if (!configured) {
      throw new IllegalStateException(strings[1]);
    }
  }

  @Override
  public void configure(final IntellimetricResult theResult) {
    // The null check runs before the configured check, so a null argument fails even after a
    // result is bound.
    Validator.notNull(strings[0], theResult);
    if (!configured) {
      result = theResult;
      configured = true;
    }
  }

  @Override
  public double[] getDimensionalScores() {
    checkConfigured();
    // This returns whatever array the wrapped result supplies; no copy is made here.
    return result.getDimensionalScores();
  }

  @Override
  public String getEssayResponseID() {
    checkConfigured();
    return result.getEssayResponseID();
  }

  @Override
  public String getFlaggedCode() {
    checkConfigured();
    return result.getFlaggedCode();
  }

  @Override
  public double getHolisticScore() {
    checkConfigured();
    return result.getHolisticScore();
  }

  @Override
  public String getResultCode() {
    checkConfigured();
    return result.getResultCode();
  }

}
