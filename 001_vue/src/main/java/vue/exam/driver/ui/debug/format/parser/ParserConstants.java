package vue.exam.driver.ui.debug.format.parser;

/**
 * Token kinds of the response-condition language read by {@link ResponseConditionParser}.
 *
 * <p>A condition is a parenthesised list: its operator, then one or more actions.
 * <pre>
 * ((equals R1 "B") (set SCORE 1))
 * ((or (normalize equals R1 "b") (not (greater_than R2 "10"))) (add SCORE 2) (multiply SCORE 3))
 * </pre>
 * A whitespace handling word before an equality operator is a special token of it.
 */
public interface ParserConstants {
   /** End of input. */
   int EOF = 0;
   int SPACE = 1;
   int TAB = 2;
   int NEWLINE = 3;
   int RETURN = 4;
   int FORM_FEED = 5;
   int LPAREN = 6;
   int RPAREN = 7;
   /** Whitespace handling of an equality operator (special tokens). */
   int PRESERVE = 8;
   int NORMALIZE = 9;
   int REMOVE_ALL = 10;
   int REMOVE_LEADING_AND_TRAILING = 11;
   /** Logical operators. */
   int OR = 12;
   int AND = 13;
   int NOT = 14;
   /** An operator that is always met; no production takes it. */
   int TRUE = 15;
   /** Comparison operators: response name, then the quoted key. */
   int EQUALS = 16;
   int EQUALS_CASE_SENSITIVE = 17;
   int LESS_THAN = 18;
   int GREATER_THAN = 19;
   int UNANSWERED = 20;
   int CHEATING_OCCURRED = 21;
   /** Actions: variable name, then value. */
   int ADD = 22;
   int SET = 23;
   int SET_MAX = 24;
   int IWS = 25;
   int DIVIDE = 26;
   int SUBTRACT = 27;
   int MULTIPLY = 28;
   /** A name or number. */
   int WORD = 29;
   /** A character of a word (private: part of WORD only). */
   int WORD_CHAR = 30;
   /** A double-quoted string; its image keeps the quotes. */
   int STRING = 31;

   /** The only lexical state. */
   int DEFAULT = 0;

   /** The spelling of each token kind, for messages. */
   String[] tokenImage = {
      "<EOF>", "\" \"", "\"\\t\"", "\"\\n\"", "\"\\r\"", "\"\\f\"", "\"(\"", "\")\"",
      "\"preserve\"", "\"normalize\"", "\"remove_all\"", "\"remove_leading_and_trailing\"",
      "\"or\"", "\"and\"", "\"not\"", "\"true\"",
      "\"equals\"", "\"equals_case_sensitive\"", "\"less_than\"", "\"greater_than\"",
      "\"unanswered\"", "\"cheating_occurred\"",
      "\"add\"", "\"set\"", "\"set_max\"", "\"iws\"", "\"divide\"", "\"subtract\"", "\"multiply\"",
      "<WORD>", "<WORD_CHAR>", "<STRING>",
   };
}
