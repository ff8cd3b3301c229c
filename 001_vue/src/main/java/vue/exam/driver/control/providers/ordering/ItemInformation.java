package vue.exam.driver.control.providers.ordering;

public final class ItemInformation {

  /**
   * The item difficulty.
   */
  private final double difficulty;
  private static final String prefix;

  static {
    // XOR-decode the embedded text
    char[] chars = "".toCharArray();
    int index = 0;
    while (index < chars.length) {
      switch (index % 5) {
        case 0:
          chars[index] = (char) (chars[index] ^ 76);
          break;
        case 1:
          chars[index] = (char) (chars[index] ^ 127);
          break;
        case 2:
          chars[index] = (char) (chars[index] ^ 37);
          break;
        case 3:
          chars[index] = (char) (chars[index] ^ 124);
          break;
        default:
          chars[index] = (char) (chars[index] ^ 1);
          break;
      }
      index++;
    }
    prefix = new String(chars).intern();
  }

  /**
   * Constructs an instance.
   *
   * @param pDifficulty The item difficulty.
   */
  public ItemInformation(final double pDifficulty) {
    super();
    this.difficulty = pDifficulty;
  }

  /**
   * Computes the amount of information provided by the item for the given discrimination,
   * proficiency and guessing parameters.
   *
   * @param pA The discrimination parameter.
   * @param k The proficiency parameter.
   * @param guess The guessing parameter.
   * @return The amount of information.
   */
  public double information(final double pA, final double k, final double guess) {
    final boolean strict = BaseOrdering.strictMode;
    final double scaled = 1.7 * pA;
    final double exponent = scaled * (k - this.difficulty);
    double expValue;
    // the exponent is capped at both ends
    capped:
    {
      if (exponent < -87d) {
        expValue = StrictMath.exp(-87d);
        if (!strict) {
          break capped;
        }
      }
      if (exponent > 29d) {
        expValue = StrictMath.exp(29d);
        if (strict) {
          expValue = StrictMath.exp(exponent);
        }
      } else {
        expValue = StrictMath.exp(exponent);
      }
    }
    final double amount = scaled * scaled * (expValue - guess * expValue) / (1 + guess * expValue)
        * (1 / ((1 + expValue) * (1 + expValue)));

    return amount;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder(this.getClass().getName());
    builder.append(prefix);
    builder.append(this.difficulty);
    builder.append(',');

    return builder.toString();
  }
}
