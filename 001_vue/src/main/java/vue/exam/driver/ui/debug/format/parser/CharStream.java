package vue.exam.driver.ui.debug.format.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;

/**
 * The characters read by {@link ResponseConditionParserTokenManager}, with the line and column
 * of each. One character of lookahead.
 */
public class CharStream {
   private Reader reader;
   private int line;
   private int column;
   private int peeked;
   private boolean hasPeeked;
   private boolean lineEnded;

   /**
    * @param stream the input
    * @param encoding its character set, or null for the platform's
    * @param startLine the line number of the first character
    * @param startColumn the column number of the first character
    * @throws UnsupportedEncodingException if the character set is unknown
    */
   public CharStream(final InputStream stream, final String encoding, final int startLine,
         final int startColumn) throws UnsupportedEncodingException {
      reInit(stream, encoding, startLine, startColumn);
   }

   /**
    * @param reader the input
    * @param startLine the line number of the first character
    * @param startColumn the column number of the first character
    */
   public CharStream(final Reader reader, final int startLine, final int startColumn) {
      reInit(reader, startLine, startColumn);
   }

   public void reInit(final InputStream stream, final String encoding, final int startLine,
         final int startColumn) throws UnsupportedEncodingException {
      reInit(encoding == null ? new InputStreamReader(stream)
            : new InputStreamReader(stream, encoding), startLine, startColumn);
   }

   public void reInit(final Reader reader, final int startLine, final int startColumn) {
      this.reader = reader;
      this.line = startLine;
      this.column = startColumn - 1;
      this.hasPeeked = false;
      this.lineEnded = false;
   }

   /**
    * Returns the next character without reading it.
    *
    * @return the character, or -1 at the end of the input
    */
   public int peek() {
      if (!hasPeeked) {
         try {
            peeked = reader.read();
         } catch (IOException e) {
            throw new UncheckedIOException(e);
         }
         hasPeeked = true;
      }
      return peeked;
   }

   /**
    * Reads the next character and moves the position onto it.
    *
    * @return the character, or -1 at the end of the input
    */
   public int readChar() {
      final int c = peek();
      hasPeeked = false;
      if (c == -1) {
         return c;
      }
      if (lineEnded) {
         line++;
         column = 0;
      }
      column++;
      lineEnded = c == '\n';
      return c;
   }

   /** @return the line of the last character read */
   public int getLine() {
      return line;
   }

   /** @return the column of the last character read */
   public int getColumn() {
      return column;
   }
}
