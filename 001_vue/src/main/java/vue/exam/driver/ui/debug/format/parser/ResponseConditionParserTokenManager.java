package vue.exam.driver.ui.debug.format.parser;

import java.util.HashMap;
import java.util.Map;

/**
 * Splits the input of {@link ResponseConditionParser} into tokens: parentheses, keywords,
 * words (names and numbers) and double-quoted strings; blanks between them are skipped. The
 * whitespace handling keywords are special tokens, hung on the token that follows them.
 */
public class ResponseConditionParserTokenManager implements ParserConstants {
   /** The kind of each keyword, by its spelling in {@link #tokenImage}. */
   private static final Map<String, Integer> KEYWORDS = new HashMap<String, Integer>();

   static {
      for (int kind = PRESERVE; kind <= MULTIPLY; kind++) {
         final String image = tokenImage[kind];
         KEYWORDS.put(image.substring(1, image.length() - 1), kind);
      }
   }

   private CharStream input;

   /**
    * @param input the characters to read
    */
   public ResponseConditionParserTokenManager(final CharStream input) {
      this.input = input;
   }

   /**
    * @param input the characters to read from now on
    */
   public void reInit(final CharStream input) {
      this.input = input;
   }

   /**
    * Reads the next regular token, with the special tokens before it.
    *
    * @return the token; of kind {@link #EOF} at the end of the input
    * @throws TokenMgrError on a character that starts no token, or an unclosed string
    */
   public Token getNextToken() {
      Token special = null;
      while (true) {
         while (isBlank(input.peek())) {
            input.readChar();
         }
         final Token token = new Token();
         final int c = input.readChar();
         token.beginLine = input.getLine();
         token.beginColumn = input.getColumn();
         final StringBuilder image = new StringBuilder();
         if (c == -1) {
            token.kind = EOF;
         } else if (c == '(' || c == ')') {
            token.kind = c == '(' ? LPAREN : RPAREN;
            image.append((char) c);
         } else if (c == '"') {
            token.kind = STRING;
            image.append('"');
            int next;
            do {
               next = input.readChar();
               if (next == -1) {
                  throw new TokenMgrError(input.getLine(), input.getColumn());
               }
               image.append((char) next);
               if (next == '\\' && input.peek() != -1) {
                  image.append((char) input.readChar());
               }
            } while (next != '"');
         } else if (isWordChar(c)) {
            image.append((char) c);
            while (isWordChar(input.peek())) {
               image.append((char) input.readChar());
            }
            final Integer keyword = KEYWORDS.get(image.toString());
            token.kind = keyword == null ? WORD : keyword;
         } else {
            throw new TokenMgrError(token.beginLine, token.beginColumn, (char) c);
         }
         token.image = image.toString();
         token.endLine = input.getLine();
         token.endColumn = input.getColumn();
         token.specialToken = special;
         if (token.kind < PRESERVE || token.kind > REMOVE_LEADING_AND_TRAILING) {
            return token;
         }
         if (special != null) {
            special.next = token;
         }
         special = token;
      }
   }

   private static boolean isBlank(final int c) {
      return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f';
   }

   private static boolean isWordChar(final int c) {
      return c != -1 && (Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '-' || c == '+');
   }
}
