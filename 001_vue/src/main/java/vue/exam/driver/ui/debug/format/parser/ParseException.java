package vue.exam.driver.ui.debug.format.parser;

/**
 * Thrown by {@link ResponseConditionParser} when a token is not one the grammar allows there.
 * The message names the token, its line and column, and the kinds that were expected.
 */
public class ParseException extends Exception {
   private static final long serialVersionUID = 1L;

   /** The last token consumed; the bad token is its {@code next}. */
   public Token currentToken;
   /** The token kind sequences that would have been accepted. */
   public int[][] expectedTokenSequences;
   /** The spellings of the token kinds. */
   public String[] tokenImage;

   public ParseException() {
   }

   /**
    * @param currentToken the last token consumed
    * @param expectedTokenSequences the kind sequences that would have been accepted
    * @param tokenImage the spellings of the token kinds
    */
   public ParseException(final Token currentToken, final int[][] expectedTokenSequences,
         final String[] tokenImage) {
      super(message(currentToken, expectedTokenSequences, tokenImage));
      this.currentToken = currentToken;
      this.expectedTokenSequences = expectedTokenSequences;
      this.tokenImage = tokenImage;
   }

   private static String message(final Token currentToken, final int[][] expected,
         final String[] tokenImage) {
      final Token bad = currentToken.next;
      final StringBuilder builder = new StringBuilder("Encountered ");
      builder.append(bad.kind == ParserConstants.EOF ? tokenImage[0] : "\"" + bad.image + "\"");
      builder.append(" at line ").append(bad.beginLine).append(", column ").append(bad.beginColumn);
      builder.append(". Was expecting");
      for (final int[] sequence : expected) {
         builder.append(' ');
         for (final int kind : sequence) {
            builder.append(tokenImage[kind]).append(' ');
         }
         builder.append("...");
      }
      return builder.toString();
   }
}
