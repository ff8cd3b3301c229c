/*
 * Parses a token stream of nested condition expressions and rewrites each one into a string built
 * from the fragments in the decoded jjtFillTokenImage table. parseCondition and printConditions
 * consume a kind-6 token, call parseConditionExpr, then consume a kind-7 token. parseConditionExpr
 * reads one operand and then one or more comparisons; the operand is either a single term through
 * parseSimple or a nested negation, and-chain or or-chain through parseGroup. Each choice between
 * alternatives uses a two-token lookahead: a lookaheadX method replays the grammar through its
 * scanX method over the cached token list, and jj_save records the attempt so
 * generateParseException can report the expected sequences. All parse state lives in instance
 * fields shared by these methods, so one instance handles one input at a time until reInit resets
 * it.
 */
package vue.exam.driver.ui.debug.format.parser;

import java.io.InputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import vue.exam.core.state.Event;

public class ResponseConditionParser implements ParserConstants {
   /**
    * Last string built by parseCondition or printConditions; each new condition overwrites it.
    */
   String condition;
   /**
    * Supplies tokens on demand; the token list is extended from it whenever consuming, scanning or
    * peeking runs past the tokens already cached.
    */
   public ResponseConditionParserTokenManager token_source;
   /**
    * Character source the token manager reads, created by the InputStream and Reader constructors
    * and re-pointed by the matching reInit methods.
    */
   CharStream jj_input_stream;
   /**
    * Last consumed token; its next links hold the tokens already read ahead by lookahead. It
    * starts as a blank Token, so the first real token becomes its next.
    */
   public Token token;
   /**
    * Set by jj_ntk to the token after the current one.
    */
   public Token jj_nt;
   /**
    * Kind of the next token as computed by jj_ntk; -1 means not yet known, and every advance
    * resets it to -1.
    */
   private int jj_ntk;
   /**
    * Cursor of the running lookahead scan; it walks token.next links without consuming anything.
    */
   private Token jj_scanpos;
   /**
    * Farthest token the current scan has reached; each step past it spends one unit of jj_la.
    */
   private Token jj_lastpos;
   /**
    * Number of tokens the current lookahead may still take beyond jj_lastpos; a match that brings
    * it to zero ends the scan by throwing jj_ls.
    */
   private int jj_la;
   /**
    * Read by getToken to count from the scan cursor instead of from the current token.
    */
   public boolean lookingAhead;
   private boolean jj_semLA;
   /**
    * Generation counter, raised once for each token taken by jj_consume_token or getNextToken;
    * saved lookaheads are stamped against it.
    */
   private int jj_gen;
   private final int[] jj_la1;
   private static int[] jj_la1_0;
   /**
    * One chain of saved lookahead attempts per lookahead method, indexed by the slot number (0 to
    * 31) that each lookaheadX passes to jj_save.
    */
   private final JJCalls[] jj_2_rtns;
   /**
    * True only while jj_rescan_token replays saved lookaheads, which makes jj_scan_token record
    * the kinds it expected.
    */
   private boolean jj_rescan;
   /**
    * Counts successful consumes; once it passes 100 it triggers pruning of stale saved lookaheads
    * and restarts at zero.
    */
   private int jj_gc;
   /**
    * Single preallocated Error that jj_scan_token throws when a lookahead succeeds; reusing it
    * means no new throwable is created for each match.
    */
   private final ResponseConditionParser.LookaheadSuccess jj_ls;
   /**
    * Expected token sequences gathered while a ParseException is built; each element is an int
    * array of kinds, and an identical sequence is not added twice.
    */
   private Vector jj_expentries;
   /**
    * Most recent sequence built for jj_expentries.
    */
   private int[] jj_expentry;
   /**
    * Kind that jj_consume_token wanted when it failed, or -1 when none is pending;
    * generateParseException reports it and then resets it.
    */
   private int jj_kind;
   /**
    * Kinds recorded during a rescan, indexed by their distance from the current token; its
    * capacity of 100 matches the cutoff in jj_add_error_token.
    */
   private int[] jj_lasttokens;
   /**
    * Length of the sequence currently held in jj_lasttokens.
    */
   private int jj_endpos;
   /**
    * The 33 string fragments, decoded once in the static block, that the parse methods concatenate
    * into their output by fixed index.
    */
   private static final String[] jjtFillTokenImage;

   /**
    * Reads conditions from standard input and prints each rewritten form on its own line; a
    * ParseException or TokenMgrError ends the run.
    */
   public static void main(String[] args) throws ParseException, TokenMgrError {
      new ResponseConditionParser(System.in).printConditions(System.out);
   }

   /**
    * Prints one rewritten condition per line for as long as conditions follow each other. Input
    * that does not open this way prints nothing and raises no error.
    */
   public final void printConditions(PrintStream stream) throws ParseException {
      int guard = Token.tokenGuard;
      // lookaheadNextCondition succeeds only when the next two tokens are both kind 6: the
      // condition's own opener, then the opener of the operand's first term or group.
      while (this.lookaheadNextCondition(2)) {
         this.jj_consume_token(6);
         this.condition = this.parseConditionExpr();
         this.jj_consume_token(7);
         stream.println(this.condition);
         if (guard != 0) {
            break;
         }
      }
   }

   /**
    * Parses exactly one condition (kind 6, an expression, kind 7), stores it in condition and
    * returns it; any other token order makes jj_consume_token throw a ParseException.
    */
   public final String parseCondition() throws ParseException {
      this.jj_consume_token(6);
      this.condition = this.parseConditionExpr();
      this.jj_consume_token(7);
      return this.condition;
   }

   /**
    * Builds the expression text as fragment 30, the operand text and fragment 28, followed by the
    * joined comparisons.
    */
   public final String parseConditionExpr() throws ParseException {
      int guard = Token.tokenGuard;
      StringBuilder builder = new StringBuilder();
      StringBuilder joined = new StringBuilder();
      ArrayList comparisons = new ArrayList(1);
      String operand = this.parseOperand();
      builder.append(jjtFillTokenImage[30]).append(operand).append(jjtFillTokenImage[28]);
      // The do-while parses one comparison before it tests, so an expression with no comparison
      // fails inside parseComparison.
      do {
         comparisons.add(this.parseComparison());
      } while(this.lookaheadNextComparison(2));

      // How the comparisons are joined depends on their count. With Token.tokenGuard at zero, one
      // comparison is appended as it is, two are joined by fragment 27, and three or more get
      // fragment 29 between the earlier ones and fragment 26 before the last.
      int size = comparisons.size();
      if (size == 1) {
         joined.append((String)comparisons.get(0));
         if (guard == 0) {
            return builder.append(joined).append("").toString();
         }
      }

      if (size == 2) {
         joined.append((String)comparisons.get(0)).append(jjtFillTokenImage[27]).append((String)comparisons.get(1));
         if (guard == 0) {
            return builder.append(joined).append("").toString();
         }
      }

      joined.append((String)comparisons.get(0));

      // Example with comparisons a, b and c: index 1 is not the last, which gives a + fragment 29
      // + b; index 2 equals size - 1, which adds fragment 26 + c.
      for(int index = 1; index < size; ++index) {
         if (index == size - 1) {
            joined.append(jjtFillTokenImage[26]).append((String)comparisons.get(index));
            if (guard != 0) {
               joined.append(jjtFillTokenImage[29]).append((String)comparisons.get(index));
            }
         } else {
            joined.append(jjtFillTokenImage[29]).append((String)comparisons.get(index));
         }

         if (guard != 0) {
            break;
         }
      }

      return builder.append(joined).append("").toString();
   }

   /**
    * Chooses between a single term and a nested group. Both start with kind 6, so the second token
    * decides: kinds 16 to 21 mean a term, and kinds 12, 13 or 14 mean a group. The term form is
    * tested first.
    */
   public final String parseOperand() throws ParseException {
      int guard = Token.tokenGuard;
      String result;
      if (this.lookaheadOperandSimple(2)) {
         result = this.parseSimple();
         if (guard == 0) {
            return result;
         }
      }

      if (this.lookaheadOperandGroup(2)) {
         result = this.parseGroup();
         if (guard == 0) {
            return result;
         }
      }

      // Neither alternative matched. Consuming kind -1 makes jj_consume_token compare the next
      // token against -1 and, on a mismatch, throw the detailed ParseException.
      // generateParseException skips a negative jj_kind, so -1 is never listed as an expected
      // kind.
      this.jj_consume_token(-1);
      throw new ParseException();
   }

   /**
    * Parses one term: consumes kind 6, dispatches on the next kind to one of six term parsers,
    * then consumes the closing kind 7 before returning. The order of the tests matches scanSimple,
    * so lookahead and parsing agree.
    */
   public final String parseSimple() throws ParseException {
      int guard = Token.tokenGuard;
      this.jj_consume_token(6);
      String result;
      // Each lookahead here starts after the consumed kind 6, so it checks the term's own keyword
      // kind and then kind 29.
      if (this.lookaheadSimpleEquals(2)) {
         result = this.parseEqualsTerm();
         if (guard == 0) {
            this.jj_consume_token(7);
            return result;
         }
      }

      if (this.lookaheadSimpleNotNull(2)) {
         result = this.parseNotNullTerm();
         if (guard == 0) {
            this.jj_consume_token(7);
            return result;
         }
      }

      if (this.lookaheadSimpleLike(2)) {
         result = this.parseLikeTerm();
         if (guard == 0) {
            this.jj_consume_token(7);
            return result;
         }
      }

      if (this.lookaheadSimpleIn(2)) {
         result = this.parseInTerm();
         if (guard == 0) {
            this.jj_consume_token(7);
            return result;
         }
      }

      if (this.lookaheadSimpleIsNull(2)) {
         result = this.parseIsNullTerm();
         if (guard == 0) {
            this.jj_consume_token(7);
            return result;
         }
      }

      if (this.lookaheadSimpleNotEquals(2)) {
         result = this.parseNotEqualsTerm();
         if (guard == 0) {
            this.jj_consume_token(7);
            return result;
         }
      }

      // No term keyword followed kind 6; this raises the same detailed error as parseOperand.
      this.jj_consume_token(-1);
      throw new ParseException();
   }

   /**
    * Reads kind 16, kind 29 and a kind-31 value, and returns fragment 4, an optional qualifier
    * fragment, then the value's image. The qualifier depends on the special token attached before
    * the kind-16 token: an image equal to fragment 9 adds fragment 8, fragment 6 adds fragment 3,
    * and fragment 5 adds fragment 7.
    */
   public final String parseEqualsTerm() throws ParseException {
      int guard = Token.tokenGuard;
      StringBuilder builder = new StringBuilder(jjtFillTokenImage[4]);
      Token operator = this.jj_consume_token(16);
      this.jj_consume_token(29);
      String value = this.jj_consume_token(31).image;
      // specialToken is null when nothing was attached before the operator; the result is then
      // just fragment 4 followed by the value.
      Token special = operator.specialToken;
      if (special != null) {
         String specialImage = special.image;
         // With Token.tokenGuard at zero, the first matching image returns at once, so at most one
         // qualifier is added. Example: an image equal to fragment 6 gives fragment 4 + fragment 3
         // + value.
         if (jjtFillTokenImage[9].equals(specialImage)) {
            builder.append(jjtFillTokenImage[8]);
            if (guard == 0) {
               return builder.append(value).toString();
            }
         }

         if (jjtFillTokenImage[6].equals(specialImage)) {
            builder.append(jjtFillTokenImage[3]);
            if (guard == 0) {
               return builder.append(value).toString();
            }
         }

         if (jjtFillTokenImage[5].equals(specialImage)) {
            builder.append(jjtFillTokenImage[7]);
         }
      }

      return builder.append(value).toString();
   }

   /**
    * Same layout as parseEqualsTerm, but the operator must be kind 17; the qualifier still comes
    * from that operator's special token.
    */
   public final String parseNotEqualsTerm() throws ParseException {
      int guard = Token.tokenGuard;
      StringBuilder builder = new StringBuilder(jjtFillTokenImage[4]);
      Token operator = this.jj_consume_token(17);
      this.jj_consume_token(29);
      String value = this.jj_consume_token(31).image;
      Token special = operator.specialToken;
      if (special != null) {
         String specialImage = special.image;
         if (jjtFillTokenImage[9].equals(specialImage)) {
            builder.append(jjtFillTokenImage[8]);
            if (guard == 0) {
               return builder.append(value).toString();
            }
         }

         if (jjtFillTokenImage[6].equals(specialImage)) {
            builder.append(jjtFillTokenImage[3]);
            if (guard == 0) {
               return builder.append(value).toString();
            }
         }

         if (jjtFillTokenImage[5].equals(specialImage)) {
            builder.append(jjtFillTokenImage[7]);
         }
      }

      return builder.append(value).toString();
   }

   /**
    * Reads kind 18, kind 29 and a kind-31 value, and returns fragment 2 followed by the value's
    * image; the text of the kind-29 token is dropped.
    */
   public final String parseNotNullTerm() throws ParseException {
      this.jj_consume_token(18);
      this.jj_consume_token(29);
      String value = this.jj_consume_token(31).image;
      return jjtFillTokenImage[2] + value;
   }

   /**
    * Takes kind 19, then kind 29, then the value; the output is fragment 10 plus the value's
    * image.
    */
   public final String parseLikeTerm() throws ParseException {
      this.jj_consume_token(19);
      this.jj_consume_token(29);
      String value = this.jj_consume_token(31).image;
      return jjtFillTokenImage[10] + value;
   }

   /**
    * Takes kind 20, then kind 29, then the value; the output is fragment 24 plus the value's
    * image.
    */
   public final String parseInTerm() throws ParseException {
      this.jj_consume_token(20);
      this.jj_consume_token(29);
      String value = this.jj_consume_token(31).image;
      return jjtFillTokenImage[24] + value;
   }

   /**
    * Takes kind 21, then kind 29, then the value; the output is fragment 32 plus the value's
    * image, the highest index in the fragment table.
    */
   public final String parseIsNullTerm() throws ParseException {
      this.jj_consume_token(21);
      this.jj_consume_token(29);
      String value = this.jj_consume_token(31).image;
      return jjtFillTokenImage[32] + value;
   }

   /**
    * Parses a nested group: kind 6, then a negation (kind 14), and-chain (kind 13) or or-chain
    * (kind 12), then kind 7. Groups can nest to any depth because the chain and negation parsers
    * call back into parseGroup.
    */
   public final String parseGroup() throws ParseException {
      int guard = Token.tokenGuard;
      this.jj_consume_token(6);
      String result;
      // Each of these lookaheads checks the group keyword and then kind 6, because every chain or
      // negation operand starts with kind 6.
      if (this.lookaheadGroupNegation(2)) {
         result = this.parseNegation();
         if (guard == 0) {
            this.jj_consume_token(7);
            return result;
         }
      }

      if (this.lookaheadGroupAndChain(2)) {
         result = this.parseAndChain();
         if (guard == 0) {
            this.jj_consume_token(7);
            return result;
         }
      }

      if (this.lookaheadGroupOrChain(2)) {
         result = this.parseOrChain();
         if (guard == 0) {
            this.jj_consume_token(7);
            return result;
         }
      }

      this.jj_consume_token(-1);
      throw new ParseException();
   }

   /**
    * Consumes kind 13, then one or more operands, each a group or a term, and joins them with
    * fragment 27; a single operand comes back with no separator. Example with operands x, y and z:
    * the loop appends x and fragment 27, parses y, appends y and fragment 27, parses z, and when
    * no operand follows it appends z.
    */
   public final String parseAndChain() throws ParseException {
      int guard = Token.tokenGuard;
      StringBuilder builder = new StringBuilder();
      this.jj_consume_token(13);
      String operand;
      // The group form is tried before the term form; both start with kind 6, and the second token
      // decides between them.
      first: {
         if (this.lookaheadAndChainFirstGroup(2)) {
            operand = this.parseGroup();
            if (guard == 0) {
               break first;
            }
         }

         if (this.lookaheadAndChainFirstSimple(2)) {
            operand = this.parseSimple();
            if (guard == 0) {
               break first;
            }
         }

         this.jj_consume_token(-1);
         throw new ParseException();
      }

      // Each pass appends the operand parsed in the pass before it, so the last operand is
      // appended only in the else branch, once no further operand follows.
      while(true) {
         StringBuilder joined;
         // lookaheadAndChainNext accepts either a group or a term: kind 6 followed by a group
         // keyword or a term keyword. Anything else, such as the enclosing group's closing kind 7,
         // ends the chain.
         if (this.lookaheadAndChainNext(2)) {
            joined = builder.append(operand).append(jjtFillTokenImage[27]);
            if (guard == 0) {
               if (this.lookaheadAndChainNextGroup(2)) {
                  operand = this.parseGroup();
                  if (guard == 0) {
                     continue;
                  }
               }

               if (this.lookaheadAndChainNextSimple(2)) {
                  operand = this.parseSimple();
                  if (guard == 0) {
                     continue;
                  }
               }

               this.jj_consume_token(-1);
               throw new ParseException();
            }
         } else {
            joined = builder.append(operand);
         }

         return joined.toString();
      }
   }

   /**
    * Mirror of parseAndChain for kind 12, joining the operands with fragment 31 instead of
    * fragment 27.
    */
   public final String parseOrChain() throws ParseException {
      int guard = Token.tokenGuard;
      StringBuilder builder = new StringBuilder();
      this.jj_consume_token(12);
      String operand;
      first: {
         if (this.lookaheadOrChainFirstGroup(2)) {
            operand = this.parseGroup();
            if (guard == 0) {
               break first;
            }
         }

         if (this.lookaheadOrChainFirstSimple(2)) {
            operand = this.parseSimple();
            if (guard == 0) {
               break first;
            }
         }

         this.jj_consume_token(-1);
         throw new ParseException();
      }

      while(true) {
         StringBuilder joined;
         if (this.lookaheadOrChainNext(2)) {
            joined = builder.append(operand).append(jjtFillTokenImage[31]);
            if (guard == 0) {
               if (this.lookaheadOrChainNextGroup(2)) {
                  operand = this.parseGroup();
                  if (guard == 0) {
                     continue;
                  }
               }

               if (this.lookaheadOrChainNextSimple(2)) {
                  operand = this.parseSimple();
                  if (guard == 0) {
                     continue;
                  }
               }

               this.jj_consume_token(-1);
               throw new ParseException();
            }
         } else {
            joined = builder.append(operand);
         }

         return joined.toString();
      }
   }

   /**
    * Consumes kind 14 and one operand (group form first, then term form), and returns the
    * operand's text after three regular-expression substitutions.
    */
   public final String parseNegation() throws ParseException {
      int guard = Token.tokenGuard;
      this.jj_consume_token(14);
      String operand;
      operand: {
         if (this.lookaheadNegationGroup(2)) {
            operand = this.parseGroup();
            if (guard == 0) {
               break operand;
            }
         }

         if (this.lookaheadNegationSimple(2)) {
            operand = this.parseSimple();
            if (guard == 0) {
               break operand;
            }
         }

         this.jj_consume_token(-1);
         throw new ParseException();
      }

      // The replacements run in order, each on the result of the one before, so text produced by
      // the first pair can be matched again by the second or third. String.replaceAll treats each
      // pattern fragment as a regular expression and each replacement fragment as a replacement
      // string, in which backslash and dollar sign are special.
      return operand.replaceAll(jjtFillTokenImage[17], jjtFillTokenImage[20]).replaceAll(jjtFillTokenImage[19], jjtFillTokenImage[15]).replaceAll(jjtFillTokenImage[16], jjtFillTokenImage[18]);
   }

   /**
    * Parses one comparison: kind 6, then one of seven forms chosen by a keyword kind from 22 to
    * 28, then kind 7. parseConditionExpr calls it in a loop.
    */
   public final String parseComparison() throws ParseException {
      int guard = Token.tokenGuard;
      this.jj_consume_token(6);
      String result;
      // Each lookahead runs after the consumed kind 6 and checks the keyword kind followed by kind
      // 29.
      if (this.lookaheadComparisonBetween(2)) {
         result = this.parseBetween();
         if (guard == 0) {
            this.jj_consume_token(7);
            return result;
         }
      }

      if (this.lookaheadComparisonExists(2)) {
         result = this.parseExists();
         if (guard == 0) {
            this.jj_consume_token(7);
            return result;
         }
      }

      if (this.lookaheadComparisonReversedRange(2)) {
         result = this.parseReversedRange();
         if (guard == 0) {
            this.jj_consume_token(7);
            return result;
         }
      }

      if (this.lookaheadComparisonNotIn(2)) {
         result = this.parseNotIn();
         if (guard == 0) {
            this.jj_consume_token(7);
            return result;
         }
      }

      if (this.lookaheadComparisonNotLike(2)) {
         result = this.parseNotLike();
         if (guard == 0) {
            this.jj_consume_token(7);
            return result;
         }
      }

      if (this.lookaheadComparisonNotEqualTo(2)) {
         result = this.parseNotEqualTo();
         if (guard == 0) {
            this.jj_consume_token(7);
            return result;
         }
      }

      if (this.lookaheadComparisonNotBetween(2)) {
         result = this.parseNotBetween();
         if (guard == 0) {
            this.jj_consume_token(7);
            return result;
         }
      }

      this.jj_consume_token(-1);
      throw new ParseException();
   }

   /**
    * Reads kind 23 and two kind-29 tokens, and returns fragment 13, the first image, fragment 1,
    * then the second image.
    */
   public final String parseBetween() throws ParseException {
      this.jj_consume_token(23);
      String first = this.jj_consume_token(29).image;
      String second = this.jj_consume_token(29).image;
      return jjtFillTokenImage[13] + first + jjtFillTokenImage[1] + second;
   }

   /**
    * Same shape as parseBetween, with kind 24 and fragment 0 as the prefix; the two images keep
    * their input order.
    */
   public final String parseNotBetween() throws ParseException {
      this.jj_consume_token(24);
      String first = this.jj_consume_token(29).image;
      String second = this.jj_consume_token(29).image;
      return jjtFillTokenImage[0] + first + jjtFillTokenImage[1] + second;
   }

   /**
    * Reads kind 25 and a single kind-29 token, and puts its image between fragment 13 and fragment
    * 14.
    */
   public final String parseExists() throws ParseException {
      this.jj_consume_token(25);
      String first = this.jj_consume_token(29).image;
      return jjtFillTokenImage[13] + first + jjtFillTokenImage[14];
   }

   /**
    * Reads kind 22 and two kind-29 tokens but writes them in reverse order: for images p then q
    * the result is fragment 25 + q + fragment 1 + p.
    */
   public final String parseReversedRange() throws ParseException {
      this.jj_consume_token(22);
      String first = this.jj_consume_token(29).image;
      String second = this.jj_consume_token(29).image;
      return jjtFillTokenImage[25] + second + jjtFillTokenImage[1] + first;
   }

   /**
    * Also reverses its two images: input p then q gives fragment 22 + q + fragment 23 + p.
    */
   public final String parseNotIn() throws ParseException {
      this.jj_consume_token(27);
      String first = this.jj_consume_token(29).image;
      String second = this.jj_consume_token(29).image;
      return jjtFillTokenImage[22] + second + jjtFillTokenImage[23] + first;
   }

   /**
    * Keeps the input order: fragment 21, the first image, fragment 12, then the second image.
    */
   public final String parseNotLike() throws ParseException {
      this.jj_consume_token(28);
      String first = this.jj_consume_token(29).image;
      String second = this.jj_consume_token(29).image;
      return jjtFillTokenImage[21] + first + jjtFillTokenImage[12] + second;
   }

   /**
    * Keeps the input order with fragment 11 as the prefix and fragment 12 between the images, the
    * same separator parseNotLike uses.
    */
   public final String parseNotEqualTo() throws ParseException {
      this.jj_consume_token(26);
      String first = this.jj_consume_token(29).image;
      String second = this.jj_consume_token(29).image;
      return jjtFillTokenImage[11] + first + jjtFillTokenImage[12] + second;
   }

   /**
    * Every lookaheadX method follows this pattern: set the budget, start scanning from the current
    * token, and negate the scan result, because scans return true on a mismatch. A
    * LookaheadSuccess means the budget ran out on matching tokens, which also counts as a match.
    * The finally block records the start token and the reach in the method's slot even when the
    * scan throws, so the attempt is available when an error message is built.
    */
   private final boolean lookaheadNextCondition(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         // Example for slot 0: kinds 6, 6 match. With kinds 6, 16, both operand scans fail on the
         // second token and the result is false.
         return !this.scanNextCondition();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(0, amount);
      }
   }

   /**
    * Slot 1: true when kind 6 is followed by a comparison keyword from 22 to 28;
    * parseConditionExpr keeps collecting comparisons while this holds.
    */
   private final boolean lookaheadNextComparison(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanNextComparison();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(1, amount);
      }
   }

   /**
    * Slot 2: kind 6 followed by a term keyword from 16 to 21.
    */
   private final boolean lookaheadOperandSimple(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanOperandSimple();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(2, amount);
      }
   }

   /**
    * Slot 3: kind 6 followed by kind 14, 13 or 12.
    */
   private final boolean lookaheadOperandGroup(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanOperandGroup();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(3, amount);
      }
   }

   /**
    * Slot 4: after parseSimple has consumed kind 6, true when kind 16 and then kind 29 follow.
    */
   private final boolean lookaheadSimpleEquals(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanSimpleEquals();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(4, amount);
      }
   }

   /**
    * Slot 5: kind 18, then kind 29.
    */
   private final boolean lookaheadSimpleNotNull(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanSimpleNotNull();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(5, amount);
      }
   }

   /**
    * Slot 6: kind 19, then kind 29.
    */
   private final boolean lookaheadSimpleLike(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanSimpleLike();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(6, amount);
      }
   }

   /**
    * Slot 7: kind 20, then kind 29.
    */
   private final boolean lookaheadSimpleIn(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanSimpleIn();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(7, amount);
      }
   }

   /**
    * Slot 8: kind 21, then kind 29.
    */
   private final boolean lookaheadSimpleIsNull(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanSimpleIsNull();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(8, amount);
      }
   }

   /**
    * Slot 9: kind 17, then kind 29; parseSimple tests this one last.
    */
   private final boolean lookaheadSimpleNotEquals(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanSimpleNotEquals();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(9, amount);
      }
   }

   /**
    * Slot 10: kind 14, then the kind 6 that opens the negated operand.
    */
   private final boolean lookaheadGroupNegation(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanGroupNegation();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(10, amount);
      }
   }

   /**
    * Slot 11: kind 13, then kind 6.
    */
   private final boolean lookaheadGroupAndChain(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanGroupAndChain();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(11, amount);
      }
   }

   /**
    * Slot 12: kind 12, then kind 6.
    */
   private final boolean lookaheadGroupOrChain(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanGroupOrChain();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(12, amount);
      }
   }

   /**
    * Slot 13: after kind 13 is consumed, kind 6 followed by a group keyword (14, 13 or 12).
    */
   private final boolean lookaheadAndChainFirstGroup(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanAndChainFirstGroup();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(13, amount);
      }
   }

   /**
    * Slot 14: kind 6 followed by a term keyword; used only when slot 13 failed.
    */
   private final boolean lookaheadAndChainFirstSimple(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanAndChainFirstSimple();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(14, amount);
      }
   }

   /**
    * Slot 15: decides whether the and-chain has another operand, of either form.
    */
   private final boolean lookaheadAndChainNext(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanAndChainNext();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(15, amount);
      }
   }

   /**
    * Slot 16: chooses the group form for the next and-chain operand.
    */
   private final boolean lookaheadAndChainNextGroup(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanAndChainNextGroup();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(16, amount);
      }
   }

   /**
    * Slot 17: chooses the term form for the next and-chain operand.
    */
   private final boolean lookaheadAndChainNextSimple(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanAndChainNextSimple();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(17, amount);
      }
   }

   /**
    * Slot 18: the first or-chain operand as a group, checked after kind 12 is consumed.
    */
   private final boolean lookaheadOrChainFirstGroup(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanOrChainFirstGroup();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(18, amount);
      }
   }

   /**
    * Slot 19: the first or-chain operand as a term.
    */
   private final boolean lookaheadOrChainFirstSimple(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanOrChainFirstSimple();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(19, amount);
      }
   }

   /**
    * Slot 20: whether the or-chain has another operand, group or term.
    */
   private final boolean lookaheadOrChainNext(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanOrChainNext();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(20, amount);
      }
   }

   /**
    * Slot 21: the next or-chain operand as a group.
    */
   private final boolean lookaheadOrChainNextGroup(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanOrChainNextGroup();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(21, amount);
      }
   }

   /**
    * Slot 22: the next or-chain operand as a term.
    */
   private final boolean lookaheadOrChainNextSimple(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanOrChainNextSimple();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(22, amount);
      }
   }

   /**
    * Slot 23: the negated operand as a group, checked after kind 14 is consumed.
    */
   private final boolean lookaheadNegationGroup(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanNegationGroup();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(23, amount);
      }
   }

   /**
    * Slot 24: the negated operand as a term.
    */
   private final boolean lookaheadNegationSimple(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanNegationSimple();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(24, amount);
      }
   }

   /**
    * Slot 25: kind 23, then kind 29.
    */
   private final boolean lookaheadComparisonBetween(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanComparisonBetween();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(25, amount);
      }
   }

   /**
    * Slot 26: kind 25, then kind 29.
    */
   private final boolean lookaheadComparisonExists(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanComparisonExists();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(26, amount);
      }
   }

   /**
    * Slot 27: kind 22, then kind 29.
    */
   private final boolean lookaheadComparisonReversedRange(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanComparisonReversedRange();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(27, amount);
      }
   }

   /**
    * Slot 28: kind 27, then kind 29.
    */
   private final boolean lookaheadComparisonNotIn(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanComparisonNotIn();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(28, amount);
      }
   }

   /**
    * Slot 29: kind 28, then kind 29.
    */
   private final boolean lookaheadComparisonNotLike(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanComparisonNotLike();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(29, amount);
      }
   }

   /**
    * Slot 30: kind 26, then kind 29.
    */
   private final boolean lookaheadComparisonNotEqualTo(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanComparisonNotEqualTo();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(30, amount);
      }
   }

   /**
    * Slot 31, the last of the 32 slots the constructors allocate: kind 24, then kind 29.
    */
   private final boolean lookaheadComparisonNotBetween(int amount) {
      this.jj_la = amount;
      this.jj_lastpos = this.jj_scanpos = this.token;
      try {
         return !this.scanComparisonNotBetween();
      } catch (ResponseConditionParser.LookaheadSuccess success) {
         return true;
      } finally {
         this.jj_save(31, amount);
      }
   }

   // The scan methods below return true when the upcoming input does not match.

   private final boolean scanNotIn() {
      // Checks only the first two tokens of the kind-27 comparison. Inside scanComparison the
      // budget of 2 has already dropped to 1 after kind 6, so a matching kind 27 ends the scan
      // with LookaheadSuccess before kind 29 is read.
      if (this.jj_scan_token(27)) {
         return true;
      }
      if (this.jj_scan_token(29)) {
         return true;
      }
      return false;
   }

   /**
    * Separate wrapper so that slot 27 in jj_rescan_token can replay this one choice on its own.
    */
   private final boolean scanComparisonReversedRange() {
      if (this.scanReversedRange()) {
         return true;
      }
      return false;
   }

   private final boolean scanComparisonExists() {
      if (this.scanExists()) {
         return true;
      }
      return false;
   }

   private final boolean scanComparisonBetween() {
      if (this.scanBetween()) {
         return true;
      }
      return false;
   }

   /**
    * Kind 17 then kind 29: the prefix checked for parseNotEqualsTerm.
    */
   private final boolean scanNotEqualsTerm() {
      if (this.jj_scan_token(17)) {
         return true;
      }
      if (this.jj_scan_token(29)) {
         return true;
      }
      return false;
   }

   /**
    * Mirrors parseComparison. After kind 6, each alternative starts from the same saved position;
    * a failed alternative may have moved jj_scanpos, so it is reset before the next one is tried.
    * A mismatch is reported only when all seven alternatives fail, and a match that uses up the
    * budget leaves through LookaheadSuccess instead of returning.
    */
   private final boolean scanComparison() {
      if (this.jj_scan_token(6)) {
         return true;
      }
      Token saved = this.jj_scanpos;
      if (this.scanComparisonBetween()) {
         this.jj_scanpos = saved;
         if (this.scanComparisonExists()) {
            this.jj_scanpos = saved;
            if (this.scanComparisonReversedRange()) {
               this.jj_scanpos = saved;
               if (this.scanComparisonNotIn()) {
                  this.jj_scanpos = saved;
                  if (this.scanComparisonNotLike()) {
                     this.jj_scanpos = saved;
                     if (this.scanComparisonNotEqualTo()) {
                        this.jj_scanpos = saved;
                        if (this.scanComparisonNotBetween()) {
                           return true;
                        }
                     }
                  }
               }
            }
         }
      }
      return false;
   }

   /**
    * Kind 21, then kind 29.
    */
   private final boolean scanIsNullTerm() {
      if (this.jj_scan_token(21)) {
         return true;
      }
      if (this.jj_scan_token(29)) {
         return true;
      }
      return false;
   }

   private final boolean scanNextComparison() {
      if (this.scanComparison()) {
         return true;
      }
      return false;
   }

   /**
    * Only the expression's leading operand is checked; with a budget of 2 the scan never reaches
    * the comparisons.
    */
   private final boolean scanConditionExpr() {
      if (this.scanOperand()) {
         return true;
      }
      return false;
   }

   /**
    * Kind 22, then kind 29.
    */
   private final boolean scanReversedRange() {
      if (this.jj_scan_token(22)) {
         return true;
      }
      if (this.jj_scan_token(29)) {
         return true;
      }
      return false;
   }

   private final boolean scanNegationSimple() {
      if (this.scanSimple()) {
         return true;
      }
      return false;
   }

   private final boolean scanNegationGroup() {
      if (this.scanGroup()) {
         return true;
      }
      return false;
   }

   /**
    * Mirrors parseNegation: kind 14, then a group or a term, with the scan position restored
    * between the two tries.
    */
   private final boolean scanNegation() {
      if (this.jj_scan_token(14)) {
         return true;
      }
      Token saved = this.jj_scanpos;
      if (this.scanNegationGroup()) {
         this.jj_scanpos = saved;
         if (this.scanNegationSimple()) {
            return true;
         }
      }
      return false;
   }

   /**
    * Kind 20, then kind 29.
    */
   private final boolean scanInTerm() {
      if (this.jj_scan_token(20)) {
         return true;
      }
      if (this.jj_scan_token(29)) {
         return true;
      }
      return false;
   }

   /**
    * Kind 16, then kind 29.
    */
   private final boolean scanEqualsTerm() {
      if (this.jj_scan_token(16)) {
         return true;
      }
      if (this.jj_scan_token(29)) {
         return true;
      }
      return false;
   }

   /**
    * Kind 25, then kind 29; parseExists also reads only one kind-29 token.
    */
   private final boolean scanExists() {
      if (this.jj_scan_token(25)) {
         return true;
      }
      if (this.jj_scan_token(29)) {
         return true;
      }
      return false;
   }

   private final boolean scanOrChainNextSimple() {
      if (this.scanSimple()) {
         return true;
      }
      return false;
   }

   private final boolean scanOrChainNextGroup() {
      if (this.scanGroup()) {
         return true;
      }
      return false;
   }

   /**
    * No leading keyword: a further or-chain operand is just a group or a term, tried in that order
    * from the same position.
    */
   private final boolean scanOrChainNext() {
      Token saved = this.jj_scanpos;
      if (this.scanOrChainNextGroup()) {
         this.jj_scanpos = saved;
         if (this.scanOrChainNextSimple()) {
            return true;
         }
      }
      return false;
   }

   private final boolean scanOrChainFirstSimple() {
      if (this.scanSimple()) {
         return true;
      }
      return false;
   }

   private final boolean scanOrChainFirstGroup() {
      if (this.scanGroup()) {
         return true;
      }
      return false;
   }

   /**
    * Kind 19, then kind 29.
    */
   private final boolean scanLikeTerm() {
      if (this.jj_scan_token(19)) {
         return true;
      }
      if (this.jj_scan_token(29)) {
         return true;
      }
      return false;
   }

   /**
    * Mirrors parseOrChain as far as its first operand.
    */
   private final boolean scanOrChain() {
      if (this.jj_scan_token(12)) {
         return true;
      }
      Token saved = this.jj_scanpos;
      if (this.scanOrChainFirstGroup()) {
         this.jj_scanpos = saved;
         if (this.scanOrChainFirstSimple()) {
            return true;
         }
      }
      return false;
   }

   private final boolean scanSimpleNotEquals() {
      if (this.scanNotEqualsTerm()) {
         return true;
      }
      return false;
   }

   private final boolean scanSimpleIsNull() {
      if (this.scanIsNullTerm()) {
         return true;
      }
      return false;
   }

   /**
    * Kind 26, then kind 29.
    */
   private final boolean scanNotEqualTo() {
      if (this.jj_scan_token(26)) {
         return true;
      }
      if (this.jj_scan_token(29)) {
         return true;
      }
      return false;
   }

   /**
    * Mirrors the start of each condition: kind 6, then the first operand of the expression.
    */
   private final boolean scanNextCondition() {
      if (this.jj_scan_token(6)) {
         return true;
      }
      if (this.scanConditionExpr()) {
         return true;
      }
      return false;
   }

   private final boolean scanSimpleIn() {
      if (this.scanInTerm()) {
         return true;
      }
      return false;
   }

   private final boolean scanOperandGroup() {
      if (this.scanGroup()) {
         return true;
      }
      return false;
   }

   private final boolean scanSimpleLike() {
      if (this.scanLikeTerm()) {
         return true;
      }
      return false;
   }

   /**
    * Kind 24, then kind 29.
    */
   private final boolean scanNotBetween() {
      if (this.jj_scan_token(24)) {
         return true;
      }
      if (this.jj_scan_token(29)) {
         return true;
      }
      return false;
   }

   private final boolean scanSimpleNotNull() {
      if (this.scanNotNullTerm()) {
         return true;
      }
      return false;
   }

   private final boolean scanSimpleEquals() {
      if (this.scanEqualsTerm()) {
         return true;
      }
      return false;
   }

   /**
    * Mirrors parseSimple: kind 6, then the six term forms in parseSimple's order, each retried
    * from the saved position. The closing kind 7 is never reached, because kind 6 and the term
    * keyword already use up a budget of 2.
    */
   private final boolean scanSimple() {
      if (this.jj_scan_token(6)) {
         return true;
      }
      Token saved = this.jj_scanpos;
      if (this.scanSimpleEquals()) {
         this.jj_scanpos = saved;
         if (this.scanSimpleNotNull()) {
            this.jj_scanpos = saved;
            if (this.scanSimpleLike()) {
               this.jj_scanpos = saved;
               if (this.scanSimpleIn()) {
                  this.jj_scanpos = saved;
                  if (this.scanSimpleIsNull()) {
                     this.jj_scanpos = saved;
                     if (this.scanSimpleNotEquals()) {
                        return true;
                     }
                  }
               }
            }
         }
      }
      return false;
   }

   private final boolean scanAndChainNextSimple() {
      if (this.scanSimple()) {
         return true;
      }
      return false;
   }

   private final boolean scanAndChainNextGroup() {
      if (this.scanGroup()) {
         return true;
      }
      return false;
   }

   /**
    * Kind 18, then kind 29.
    */
   private final boolean scanNotNullTerm() {
      if (this.jj_scan_token(18)) {
         return true;
      }
      if (this.jj_scan_token(29)) {
         return true;
      }
      return false;
   }

   /**
    * Same shape as scanOrChainNext, but for the and-chain.
    */
   private final boolean scanAndChainNext() {
      Token saved = this.jj_scanpos;
      if (this.scanAndChainNextGroup()) {
         this.jj_scanpos = saved;
         if (this.scanAndChainNextSimple()) {
            return true;
         }
      }
      return false;
   }

   private final boolean scanAndChainFirstSimple() {
      if (this.scanSimple()) {
         return true;
      }
      return false;
   }

   private final boolean scanAndChainFirstGroup() {
      if (this.scanGroup()) {
         return true;
      }
      return false;
   }

   /**
    * Kind 28, then kind 29.
    */
   private final boolean scanNotLike() {
      if (this.jj_scan_token(28)) {
         return true;
      }
      if (this.jj_scan_token(29)) {
         return true;
      }
      return false;
   }

   /**
    * Mirrors parseAndChain as far as its first operand.
    */
   private final boolean scanAndChain() {
      if (this.jj_scan_token(13)) {
         return true;
      }
      Token saved = this.jj_scanpos;
      if (this.scanAndChainFirstGroup()) {
         this.jj_scanpos = saved;
         if (this.scanAndChainFirstSimple()) {
            return true;
         }
      }
      return false;
   }

   /**
    * Kind 23, then kind 29.
    */
   private final boolean scanBetween() {
      if (this.jj_scan_token(23)) {
         return true;
      }
      if (this.jj_scan_token(29)) {
         return true;
      }
      return false;
   }

   private final boolean scanOperandSimple() {
      if (this.scanSimple()) {
         return true;
      }
      return false;
   }

   /**
    * Tries the term form before the group form, matching parseOperand.
    */
   private final boolean scanOperand() {
      Token saved = this.jj_scanpos;
      if (this.scanOperandSimple()) {
         this.jj_scanpos = saved;
         if (this.scanOperandGroup()) {
            return true;
         }
      }
      return false;
   }

   private final boolean scanGroupOrChain() {
      if (this.scanOrChain()) {
         return true;
      }
      return false;
   }

   private final boolean scanGroupAndChain() {
      if (this.scanAndChain()) {
         return true;
      }
      return false;
   }

   private final boolean scanGroupNegation() {
      if (this.scanNegation()) {
         return true;
      }
      return false;
   }

   private final boolean scanComparisonNotBetween() {
      if (this.scanNotBetween()) {
         return true;
      }
      return false;
   }

   /**
    * Mirrors parseGroup: kind 6, then negation, and-chain or or-chain, in that order.
    */
   private final boolean scanGroup() {
      if (this.jj_scan_token(6)) {
         return true;
      }
      Token saved = this.jj_scanpos;
      if (this.scanGroupNegation()) {
         this.jj_scanpos = saved;
         if (this.scanGroupAndChain()) {
            this.jj_scanpos = saved;
            if (this.scanGroupOrChain()) {
               return true;
            }
         }
      }
      return false;
   }

   private final boolean scanComparisonNotEqualTo() {
      if (this.scanNotEqualTo()) {
         return true;
      }
      return false;
   }

   private final boolean scanComparisonNotLike() {
      if (this.scanNotLike()) {
         return true;
      }
      return false;
   }

   private final boolean scanComparisonNotIn() {
      if (this.scanNotIn()) {
         return true;
      }
      return false;
   }

   /**
    * Delegates with a null encoding, leaving the choice to CharStream.
    */
   public ResponseConditionParser(InputStream stream) {
      this(stream, (String)null);
   }

   public ResponseConditionParser(InputStream stream, String encoding) {
      int guard = Token.tokenGuard;
      this.lookingAhead = false;
      this.jj_la1 = new int[0];
      this.jj_2_rtns = new JJCalls[32];
      this.jj_rescan = false;
      this.jj_gc = 0;
      this.jj_ls = new ResponseConditionParser.LookaheadSuccess();
      this.jj_expentries = new Vector();
      this.jj_kind = -1;
      this.jj_lasttokens = new int[100];

      try {
         this.jj_input_stream = new CharStream(stream, encoding, 1, 1);
      } catch (UnsupportedEncodingException e) {
         // An unknown encoding name surfaces as an unchecked RuntimeException, so callers need not
         // declare UnsupportedEncodingException.
         throw new RuntimeException(e);
      }

      this.token_source = new ResponseConditionParserTokenManager(this.jj_input_stream);
      this.token = new Token();
      // -1 marks the next token's kind as not yet fetched.
      this.jj_ntk = -1;
      this.jj_gen = 0;

      for(int index = 0; index < 0; ++index) {
         this.jj_la1[index] = -1;
         if (guard != 0) {
            break;
         }
      }

      // Each slot gets a fresh JJCalls head, which jj_save then fills and extends.
      for(int index = 0; index < this.jj_2_rtns.length; ++index) {
         this.jj_2_rtns[index] = new JJCalls();
         if (guard != 0) {
            break;
         }
      }

      // When Event.controlFlag is nonzero, the static Token.tokenGuard is set to one more than the
      // value read at entry. Because it is static, the change reaches every parser instance and
      // every method here that reads it.
      if (Event.controlFlag != 0) {
         guard++;
         Token.tokenGuard = guard;
      }

   }

   /**
    * Reuses this parser for a new stream, again with a null encoding.
    */
   public void reInit(InputStream stream) {
      this.reInit(stream, (String)null);
   }

   /**
    * Points the existing CharStream and token manager at the new input and clears the token list,
    * the generation and the saved lookaheads. The error buffers are not cleared here, but
    * generateParseException empties jj_expentries before it uses them.
    */
   public void reInit(InputStream stream, String encoding) {
      int guard = Token.tokenGuard;
      try {
         this.jj_input_stream.reInit(stream, encoding, 1, 1);
      } catch (UnsupportedEncodingException e) {
         throw new RuntimeException(e);
      }

      this.token_source.reInit(this.jj_input_stream);
      this.token = new Token();
      this.jj_ntk = -1;
      this.jj_gen = 0;

      for(int index = 0; index < 0; ++index) {
         this.jj_la1[index] = -1;
         if (guard != 0) {
            break;
         }
      }

      for(int index = 0; index < this.jj_2_rtns.length; ++index) {
         this.jj_2_rtns[index] = new JJCalls();
         if (guard != 0) {
            break;
         }
      }

   }

   /**
    * Same setup as the InputStream constructor, but reads characters from a Reader, so no encoding
    * is involved and no exception needs wrapping; this form leaves Token.tokenGuard untouched.
    */
   public ResponseConditionParser(Reader reader) {
      int guard = Token.tokenGuard;
      this.lookingAhead = false;
      this.jj_la1 = new int[0];
      this.jj_2_rtns = new JJCalls[32];
      this.jj_rescan = false;
      this.jj_gc = 0;
      this.jj_ls = new ResponseConditionParser.LookaheadSuccess();
      this.jj_expentries = new Vector();
      this.jj_kind = -1;
      this.jj_lasttokens = new int[100];
      this.jj_input_stream = new CharStream(reader, 1, 1);
      this.token_source = new ResponseConditionParserTokenManager(this.jj_input_stream);
      this.token = new Token();
      this.jj_ntk = -1;
      this.jj_gen = 0;

      for(int index = 0; index < 0; ++index) {
         this.jj_la1[index] = -1;
         if (guard != 0) {
            break;
         }
      }

      for(int index = 0; index < this.jj_2_rtns.length; ++index) {
         this.jj_2_rtns[index] = new JJCalls();
         if (guard != 0) {
            break;
         }
      }

   }

   /**
    * Reader counterpart of reInit(InputStream, String).
    */
   public void reInit(Reader reader) {
      int guard = Token.tokenGuard;
      this.jj_input_stream.reInit(reader, 1, 1);
      this.token_source.reInit(this.jj_input_stream);
      this.token = new Token();
      this.jj_ntk = -1;
      this.jj_gen = 0;

      for(int index = 0; index < 0; ++index) {
         this.jj_la1[index] = -1;
         if (guard != 0) {
            break;
         }
      }

      for(int index = 0; index < this.jj_2_rtns.length; ++index) {
         this.jj_2_rtns[index] = new JJCalls();
         if (guard != 0) {
            break;
         }
      }

   }

   /**
    * Takes tokens from the supplied token manager; no CharStream is created here.
    */
   public ResponseConditionParser(ResponseConditionParserTokenManager tokenManager) {
      int guard = Token.tokenGuard;
      this.lookingAhead = false;
      this.jj_la1 = new int[0];
      this.jj_2_rtns = new JJCalls[32];
      this.jj_rescan = false;
      this.jj_gc = 0;
      this.jj_ls = new ResponseConditionParser.LookaheadSuccess();
      this.jj_expentries = new Vector();
      this.jj_kind = -1;
      this.jj_lasttokens = new int[100];
      this.token_source = tokenManager;
      this.token = new Token();
      this.jj_ntk = -1;
      this.jj_gen = 0;

      for(int index = 0; index < 0; ++index) {
         this.jj_la1[index] = -1;
         if (guard != 0) {
            break;
         }
      }

      for(int index = 0; index < this.jj_2_rtns.length; ++index) {
         this.jj_2_rtns[index] = new JJCalls();
         if (guard != 0) {
            break;
         }
      }

   }

   /**
    * Replaces the token source and clears the token list and the saved lookaheads, leaving
    * jj_input_stream as it was.
    */
   public void reInit(ResponseConditionParserTokenManager tokenManager) {
      int guard = Token.tokenGuard;
      this.token_source = tokenManager;
      this.token = new Token();
      this.jj_ntk = -1;
      this.jj_gen = 0;

      for(int index = 0; index < 0; ++index) {
         this.jj_la1[index] = -1;
         if (guard != 0) {
            break;
         }
      }

      for(int index = 0; index < this.jj_2_rtns.length; ++index) {
         this.jj_2_rtns[index] = new JJCalls();
         if (guard != 0) {
            break;
         }
      }

   }

   /**
    * Advances to the next token, reusing one already fetched by a lookahead when there is one. On
    * a kind match it raises jj_gen and returns the token. Otherwise it restores token to the
    * previous one, stores the wanted kind in jj_kind and throws a ParseException listing the
    * expected kinds, so a failed call leaves the parser where it was.
    */
   private final Token jj_consume_token(int kind) throws ParseException {
      int guard = Token.tokenGuard;
      Token oldToken;
      if ((oldToken = this.token).next != null) {
         this.token = this.token.next;
         if (guard != 0) {
            this.token = this.token.next = this.token_source.getNextToken();
         }
      } else {
         this.token = this.token.next = this.token_source.getNextToken();
      }

      this.jj_ntk = -1;
      if (this.token.kind == kind) {
         ++this.jj_gen;
         // On every 101st successful consume, saved lookaheads stamped with a generation below
         // jj_gen have their first reference cleared.
         if (++this.jj_gc > 100) {
            this.jj_gc = 0;
            // Drop cached lookahead positions that are older than the current generation.
            for(int index = 0; index < this.jj_2_rtns.length; ++index) {
               if (guard != 0) {
                  return this.token;
               }

               JJCalls calls = this.jj_2_rtns[index];
               while(calls != null) {
                  if (calls.gen < this.jj_gen) {
                     calls.first = null;
                  }

                  calls = calls.next;
               }
            }
         }

         return this.token;
      } else {
         this.token = oldToken;
         this.jj_kind = kind;
         throw this.generateParseException();
      }
   }

   /**
    * Moves the scan cursor one token and returns true on a kind mismatch. Stepping past jj_lastpos
    * spends one unit of jj_la and fetches a new token if the list ends there. Example with a
    * budget of 2 over kinds 6 and 16: the first call spends down to 1 and returns false, and the
    * second spends down to 0 on a match and throws.
    */
   private final boolean jj_scan_token(int kind) {
      if (this.jj_scanpos == this.jj_lastpos) {
         --this.jj_la;
         if (this.jj_scanpos.next == null) {
            this.jj_lastpos = this.jj_scanpos = this.jj_scanpos.next = this.token_source.getNextToken();
         } else {
            this.jj_lastpos = this.jj_scanpos = this.jj_scanpos.next;
         }
      } else {
         this.jj_scanpos = this.jj_scanpos.next;
      }

      // During a rescan, records this expected kind at its distance from the current token, which
      // builds the multi-token sequences shown in a ParseException.
      if (this.jj_rescan) {
         int distance = 0;
         Token current = this.token;
         while(current != null && current != this.jj_scanpos) {
            ++distance;
            current = current.next;
         }

         if (current != null) {
            this.jj_add_error_token(kind, distance);
         }
      }

      // The kind is tested before the budget, so a mismatch on the final allowed token still
      // returns true instead of throwing.
      if (this.jj_scanpos.kind != kind) {
         return true;
      } else if (this.jj_la == 0 && this.jj_scanpos == this.jj_lastpos) {
         throw this.jj_ls;
      } else {
         return false;
      }
   }

   /**
    * Extends Error rather than Exception, so a catch of Exception between a scan and its lookahead
    * method does not intercept it; it carries no data.
    */
   private static final class LookaheadSuccess extends Error {
      static final long serialVersionUID = 1552496241675492604L;
   }

   /**
    * Public stepping with no kind check: takes the next token, fetching it if needed, and raises
    * jj_gen.
    */
   public final Token getNextToken() {
      if (this.token.next != null) {
         this.token = this.token.next;
         if (Token.tokenGuard != 0) {
            this.token = this.token.next = this.token_source.getNextToken();
         }
      } else {
         this.token = this.token.next = this.token_source.getNextToken();
      }

      this.jj_ntk = -1;
      ++this.jj_gen;
      return this.token;
   }

   /**
    * Returns the token index positions ahead of the current token, or ahead of the scan cursor
    * while lookingAhead is set, fetching any missing tokens into the list; index 0 gives the
    * starting token itself.
    */
   public final Token getToken(int index) {
      int guard = Token.tokenGuard;
      Token current = this.lookingAhead ? this.jj_scanpos : this.token;

      for(int step = 0; step < index; ++step) {
         if (guard != 0) {
            return current.next;
         }

         if (current.next != null) {
            current = current.next;
         } else {
            current = current.next = this.token_source.getNextToken();
         }
      }

      return current;
   }

   /**
    * Returns the kind of the token after the current one, fetching it if needed, and caches it in
    * jj_ntk; jj_nt holds that token only when it was already in the list.
    */
   private final int jj_ntk() {
      if ((this.jj_nt = this.token.next) == null) {
         return this.jj_ntk = (this.token.next = this.token_source.getNextToken()).kind;
      }
      return this.jj_ntk = this.jj_nt.kind;
   }

   /**
    * Collects expected sequences during a rescan, where pos is the distance from the current token
    * and kind is the kind expected there. A call with pos one past jj_endpos extends the current
    * sequence. Any other call first saves the current sequence if it is new, then keeps its first
    * pos - 1 kinds and puts kind at position pos - 1. Example: (16, 1) then (29, 2) builds [16,
    * 29]; a later (25, 1) saves [16, 29] and starts [25].
    */
   private void jj_add_error_token(int kind, int pos) {
      int guard = Token.tokenGuard;
      // Distances of 100 or more are ignored, because jj_lasttokens holds only 100 kinds.
      if (pos >= 100) {
         return;
      }

      if (pos == this.jj_endpos + 1) {
         this.jj_lasttokens[this.jj_endpos++] = kind;
         if (guard == 0) {
            return;
         }
      }

      if (this.jj_endpos != 0) {
         this.jj_expentry = new int[this.jj_endpos];

         for(int index = 0; index < this.jj_endpos; ++index) {
            this.jj_expentry[index] = this.jj_lasttokens[index];
            if (guard != 0) {
               break;
            }
         }

         // An existing entry counts as a duplicate only when it has the same length and the same
         // kind at every position.
         boolean exists = false;
         for(Enumeration entries = this.jj_expentries.elements(); entries.hasMoreElements(); ) {
            int[] oldEntry = (int[])entries.nextElement();
            if (oldEntry.length == this.jj_expentry.length) {
               exists = true;
               for(int index = 0; index < this.jj_expentry.length; ++index) {
                  if (oldEntry[index] != this.jj_expentry[index]) {
                     exists = false;
                     break;
                  }
               }

               if (exists) {
                  break;
               }
            }

            if (guard != 0) {
               break;
            }
         }

         if (!exists) {
            this.jj_expentries.addElement(this.jj_expentry);
         }

         // A pos of 0, as generateParseException passes, only saves the pending sequence.
         if (pos != 0) {
            this.jj_lasttokens[(this.jj_endpos = pos) - 1] = kind;
         }
      }
   }

   /**
    * Builds the error for the current token. It first adds the single kind that jj_consume_token
    * wanted, then the longer sequences found by replaying saved lookaheads, each as an int array
    * in the order collected. tokenImage, from ParserConstants, lets ParseException turn the kinds
    * into text.
    */
   public ParseException generateParseException() {
      int guard = Token.tokenGuard;
      this.jj_expentries.removeAllElements();
      boolean[] la1tokens = new boolean[32];

      for(int index = 0; index < 32; ++index) {
         la1tokens[index] = false;
         if (guard != 0) {
            break;
         }
      }

      if (this.jj_kind >= 0) {
         // Adds a single-kind entry for the kind the failed consume wanted, and resets jj_kind so
         // a later error does not reuse it.
         la1tokens[this.jj_kind] = true;
         this.jj_kind = -1;
      }

      for(int index = 0; index < 0; ++index) {
         if (this.jj_la1[index] == this.jj_gen) {
            for(int bit = 0; bit < 32; ++bit) {
               if ((jj_la1_0[index] & 1 << bit) != 0) {
                  la1tokens[bit] = true;
               }
            }
         }
      }

      for(int index = 0; index < 32; ++index) {
         if (la1tokens[index]) {
            this.jj_expentry = new int[1];
            this.jj_expentry[0] = index;
            this.jj_expentries.addElement(this.jj_expentry);
         }

         if (guard != 0) {
            break;
         }
      }

      // jj_endpos is cleared so the replay starts a fresh sequence, and the final call with pos 0
      // saves the last one.
      this.jj_endpos = 0;
      this.jj_rescan_token();
      this.jj_add_error_token(0, 0);
      int[][] expectedSequences = new int[this.jj_expentries.size()][];

      for(int index = 0; index < this.jj_expentries.size(); ++index) {
         expectedSequences[index] = (int[])this.jj_expentries.elementAt(index);
         if (guard != 0) {
            break;
         }
      }

      return new ParseException(this.token, expectedSequences, tokenImage);
   }

   /**
    * Both tracing switches have empty bodies, so calling them changes nothing.
    */
   public final void enableTracing() {
   }

   public final void disableTracing() {
   }

   /**
    * Replays every saved lookahead whose gen is above jj_gen, meaning it looked past the current
    * token, from its recorded start and budget with jj_rescan set, so jj_scan_token records what
    * each scan expected. The slot index picks the scan method and matches the numbers the
    * lookahead methods pass to jj_save. A LookaheadSuccess during a replay is caught and ends that
    * slot's chain.
    */
   private final void jj_rescan_token() {
      int guard = Token.tokenGuard;
      this.jj_rescan = true;

      for(int index = 0; index < 32; ++index) {
         if (guard != 0) {
            break;
         }

         try {
            JJCalls calls = this.jj_2_rtns[index];

            do {
               if (calls.gen > this.jj_gen) {
                  this.jj_la = calls.arg;
                  this.jj_lastpos = this.jj_scanpos = calls.first;
                  switch(index) {
                  case 0:
                     this.scanNextCondition();
                     break;
                  case 1:
                     this.scanNextComparison();
                     break;
                  case 2:
                     this.scanOperandSimple();
                     break;
                  case 3:
                     this.scanOperandGroup();
                     break;
                  case 4:
                     this.scanSimpleEquals();
                     break;
                  case 5:
                     this.scanSimpleNotNull();
                     break;
                  case 6:
                     this.scanSimpleLike();
                     break;
                  case 7:
                     this.scanSimpleIn();
                     break;
                  case 8:
                     this.scanSimpleIsNull();
                     break;
                  case 9:
                     this.scanSimpleNotEquals();
                     break;
                  case 10:
                     this.scanGroupNegation();
                     break;
                  case 11:
                     this.scanGroupAndChain();
                     break;
                  case 12:
                     this.scanGroupOrChain();
                     break;
                  case 13:
                     this.scanAndChainFirstGroup();
                     break;
                  case 14:
                     this.scanAndChainFirstSimple();
                     break;
                  case 15:
                     this.scanAndChainNext();
                     break;
                  case 16:
                     this.scanAndChainNextGroup();
                     break;
                  case 17:
                     this.scanAndChainNextSimple();
                     break;
                  case 18:
                     this.scanOrChainFirstGroup();
                     break;
                  case 19:
                     this.scanOrChainFirstSimple();
                     break;
                  case 20:
                     this.scanOrChainNext();
                     break;
                  case 21:
                     this.scanOrChainNextGroup();
                     break;
                  case 22:
                     this.scanOrChainNextSimple();
                     break;
                  case 23:
                     this.scanNegationGroup();
                     break;
                  case 24:
                     this.scanNegationSimple();
                     break;
                  case 25:
                     this.scanComparisonBetween();
                     break;
                  case 26:
                     this.scanComparisonExists();
                     break;
                  case 27:
                     this.scanComparisonReversedRange();
                     break;
                  case 28:
                     this.scanComparisonNotIn();
                     break;
                  case 29:
                     this.scanComparisonNotLike();
                     break;
                  case 30:
                     this.scanComparisonNotEqualTo();
                     break;
                  case 31:
                     this.scanComparisonNotBetween();
                  }
               }

               calls = calls.next;
            } while(calls != null);
         } catch (ResponseConditionParser.LookaheadSuccess success) {
         }
      }

      this.jj_rescan = false;
   }

   /**
    * Records a lookahead attempt in slot index, reusing the first JJCalls in the chain whose gen
    * is not above jj_gen or appending a new one. gen becomes jj_gen plus the number of tokens the
    * scan reached (amount - jj_la); for example, a budget of 2 that stopped after one token,
    * leaving jj_la at 1, stores jj_gen + 1. first keeps the token the scan started from, and arg
    * keeps the budget for the replay.
    */
   private final void jj_save(int index, int amount) {
      JJCalls calls = this.jj_2_rtns[index];
      while(calls.gen > this.jj_gen) {
         if (calls.next == null) {
            calls = calls.next = new JJCalls();
            break;
         }

         calls = calls.next;
      }

      calls.gen = this.jj_gen + amount - this.jj_la;
      calls.first = this.token;
      calls.arg = amount;
   }

   static {
      // Decodes the parser's string table.
      String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
      // The decoded table has 33 slots, enough for the highest fragment index, 32, which
      // parseIsNullTerm uses.
      String[] decoded = new String[33];

      for(int entry = 0; entry < encoded.length; ++entry) {
         char[] chars = encoded[entry].toCharArray();

         for(int position = 0; position < chars.length; ++position) {
            int mask;
            // Each character is XORed with one of five keys chosen by its position modulo 5, so
            // positions 0, 5 and 10 share a key and position 7 uses the case-2 key.
            switch(position % 5) {
            case 0:
               mask = 53;
               break;
            case 1:
               mask = 78;
               break;
            case 2:
               mask = 51;
               break;
            case 3:
               mask = 1;
               break;
            default:
               mask = 50;
            }

            chars[position] = (char)(chars[position] ^ mask);
         }

         // Interned, so each fragment is the canonical String instance for its text.
         decoded[entry] = (new String(chars)).intern();
      }

      jjtFillTokenImage = decoded;
      // Gives jj_la1_0 zero entries, the same length as each instance's jj_la1.
      initLookaheadMasks();
   }

   private static void initLookaheadMasks() {
      jj_la1_0 = new int[0];
   }
}
