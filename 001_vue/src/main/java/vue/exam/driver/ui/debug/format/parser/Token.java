package vue.exam.driver.ui.debug.format.parser;

/**
 * A token read by {@link ResponseConditionParserTokenManager}: its kind (see
 * {@link ParserConstants}), its text and where it stands in the input.
 */
public class Token {
   /** Read by the parser's loops; non-zero stops them after one pass. */
   public static int tokenGuard;

   public int kind;
   public int beginLine;
   public int beginColumn;
   public int endLine;
   public int endColumn;
   public String image;
   /** The next regular token, once read. */
   public Token next;
   /** The special token just before this one, or null. */
   public Token specialToken;

   @Override
   public String toString() {
      return image;
   }
}
