/*
 * Tests the response-condition parser on text built in memory. printConditions must write one line
 * per condition, keeping the text's order of names and values. parseCondition must report the line
 * and column where malformed input goes wrong.
 */
package vue.exam.driver.ui.debug.format.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.junit.Test;

public class ResponseConditionParserTest {

   /** Each condition gives one line, with its names and values in the order the text puts them. */
   @Test
   public void printsOneLinePerCondition() throws Exception {
      final ByteArrayOutputStream out = new ByteArrayOutputStream();
      new ResponseConditionParser(new StringReader("((equals R1 \"B\") (set SCORE 1))\n"
            + "((or (normalize equals R1 \"b\") (not (greater_than R2 \"10\"))) (add SCORE 2) (iws ESSAY))"))
            .printConditions(new PrintStream(out, true));

      // \R matches any line break, so the count does not depend on the platform's separator.
      final String[] lines = out.toString().split("\\R");
      assertEquals(2, lines.length);
      assertTrue(lines[0], lines[0].matches(".*\"B\".*SCORE.*1.*"));
      // an add names its value before its variable
      assertTrue(lines[1], lines[1].matches(".*\"b\".*\"10\".*2.*SCORE.*ESSAY.*"));
   }

   @Test
   public void malformedConditionGivesThePositionOfTheBadToken() {
      try {
         new ResponseConditionParser(new StringReader("((equals R1 \"B\")\n  (set SCORE))")).parseCondition();
         fail();
      } catch (ParseException e) {
         // The bad token follows currentToken: it is the ")" in "  (set SCORE))" at column 13,
         // where a value was expected after SCORE.
         assertEquals(2, e.currentToken.next.beginLine);
         assertEquals(13, e.currentToken.next.beginColumn);
         assertTrue(e.getMessage(), e.getMessage().startsWith("Encountered \")\" at line 2, column 13."));
      }
      try {
         // Column 23 is the "$", which the lexer cannot turn into a token.
         new ResponseConditionParser(new StringReader("((equals R1 \"B\") (set $CORE 1))")).parseCondition();
         fail();
      } catch (ParseException | TokenMgrError e) {
         assertTrue(e.getMessage(), e.getMessage().startsWith("Lexical error at line 1, column 23."));
      }
   }
}
