package vue.exam.driver.ui.debug.format.parser;

/**
 * A cached lookahead of {@link ResponseConditionParser}: where it started, how far it may
 * look and for which generation of consumed tokens it holds.
 */
final class JJCalls {
   int gen;
   Token first;
   int arg;
   JJCalls next;
}
