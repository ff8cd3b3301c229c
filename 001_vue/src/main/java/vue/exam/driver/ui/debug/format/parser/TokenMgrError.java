package vue.exam.driver.ui.debug.format.parser;

/**
 * Thrown by {@link ResponseConditionParserTokenManager} on a character that starts no token.
 */
public class TokenMgrError extends Error {
   private static final long serialVersionUID = 1L;

   /**
    * @param line the line of the character
    * @param column the column of the character
    * @param character the character
    */
   public TokenMgrError(final int line, final int column, final char character) {
      super("Lexical error at line " + line + ", column " + column + ". Encountered: '"
            + character + "' (" + (int) character + ")");
   }

   /**
    * @param line the line where the input ended
    * @param column the column where the input ended
    */
   public TokenMgrError(final int line, final int column) {
      super("Lexical error at line " + line + ", column " + column
            + ". Encountered: <EOF> inside a string");
   }
}
