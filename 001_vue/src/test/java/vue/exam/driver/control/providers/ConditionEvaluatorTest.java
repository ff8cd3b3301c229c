/*
 * Tests that preconditions on a section's children are evaluated against the journal's record of
 * earlier items. Q1 is recorded as answered but wrong, so a NOT over "Q1 is correct" holds while
 * the plain lower-case test fails. A child with no precondition evaluates TRUE.
 */
package vue.exam.driver.control.providers;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import org.junit.Test;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.BooleanOperation;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.sequencing.ItemJournalEntry;
import vue.exam.driver.control.sequencing.JournalSource;
import vue.exam.driver.control.sequencing.Sequencer;

public class ConditionEvaluatorTest {

  @SuppressWarnings("unchecked")
  private static <T> T stub(final Class<T> type, final Object... answers) {
    return (T) Proxy.newProxyInstance(ConditionEvaluatorTest.class.getClassLoader(), new Class<?>[] {type},
        (proxy, method, args) -> {
          for (int i = 0; i < answers.length; i += 2) {
            if (answers[i].equals(method.getName())) {
              return answers[i + 1];
            }
          }
          return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
  }

  /**
   * An ITEM_STATE_OPERATOR that tests the item with the given reference id, using a relation and a
   * value given as strings.
   */
  private static ContentNode state(final String item, final String relation, final String value) {
    final ContentNode node = new ContentNode(NodeType.ITEM_STATE_OPERATOR, null);
    node.setAttribute(AttributeKey.LINKED_REFERENCE_ID, item);
    node.setAttribute(AttributeKey.RELATIONAL_OPERATOR, relation);
    node.setAttribute(AttributeKey.VALUE, value);
    return node;
  }

  @Test
  public void preconditionsOfChildrenTestTheStateOfEarlierItems() {
    // Q1 is answered but not correct.
    final ItemJournalEntry answeredWrong = stub(ItemJournalEntry.class,
        "getReferenceId", "Q1", "isAnswered", Boolean.TRUE, "isCorrect", Boolean.FALSE);
    final JournalSource journal = stub(JournalSource.class, "getItemEntries", new ItemJournalEntry[] {answeredWrong});
    // The sequencer reports that it has a journal and hands out the source holding Q1's entry.
    final Sequencer sequencer = stub(Sequencer.class, "hasJournal", Boolean.TRUE, "getJournalSource", journal);
    final ContentNode section = new ContentNode(NodeType.SECTION, "S");
    final ContentNode remedial = new ContentNode(NodeType.ITEM, "R1");
    final ContentNode bonus = new ContentNode(NodeType.ITEM, "B1");
    final ContentNode plain = new ContentNode(NodeType.ITEM, "P1");
    final ContentNode either = new ContentNode(NodeType.LOGICAL_OPERATOR, null);
    either.setAttribute(AttributeKey.BOOLEAN_OPERATION, BooleanOperation.NOT);
    // NOT over "Q1 EQ CORRECT" holds, because Q1 was answered wrong.
    either.setAttribute(AttributeKey.OPERATORS, new ContentNode[] {state("Q1", "EQ", "CORRECT")});
    remedial.setAttribute(AttributeKey.PRECONDITION, either);
    bonus.setAttribute(AttributeKey.PRECONDITION, state("Q1", "eq", "correct"));
    section.addChild(remedial);
    section.addChild(bonus);
    section.addChild(plain);
    // The section is configured before any child is evaluated by its content key.
    final ConditionEvaluator evaluator = new ConditionEvaluator(stub(Assessment.class), sequencer);
    evaluator.configure(section);

    assertEquals(ConditionEvaluator.ConditionResult.TRUE, evaluator.evaluate(remedial.getContentKey()));
    assertEquals(ConditionEvaluator.ConditionResult.FALSE, evaluator.evaluate(bonus.getContentKey()));
    // A child without a precondition evaluates TRUE.
    assertEquals(ConditionEvaluator.ConditionResult.TRUE, evaluator.evaluate(plain.getContentKey()));
  }
}
