/*
 * Tests a response rule set built from content nodes. It has an integer variable SCORE that
 * defaults to 1 and one condition that multiplies it by 4 when nested OR and NOT operators hold
 * over two response models. The models are proxies that read lists the test refills, so one rule
 * set is evaluated again for each case. The multiply action is looked up in a bean factory under
 * its node type's name.
 */
package vue.exam.driver.control.evaluators;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.BooleanOperation;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.factory.SecondaryBeanFactory;
import vue.exam.driver.control.items.ResponseModel;
import vue.exam.driver.control.items.ResponseType;

public class ResponseRuleSetTest {

  /** A response model whose values the test sets. */
  private static ResponseModel model(final String id, final ResponseType type, final List<Comparable> values) {
    // Any call other than identifier, type and values throws, so the rule set may use only those
    // three.
    return (ResponseModel) Proxy.newProxyInstance(ResponseRuleSetTest.class.getClassLoader(),
        new Class<?>[] {ResponseModel.class}, (proxy, method, args) -> {
          switch (method.getName()) {
            case "getIdentifier":
              return id;
            case "getResponseType":
              return type;
            case "getValues":
              return values;
            default:
              throw new UnsupportedOperationException(method.getName());
          }
        });
  }

  /**
   * Sets attributes from alternating key and value arguments, so the arguments must come in pairs.
   */
  private static ContentNode node(final NodeType type, final String name, final Object... attributes) {
    final ContentNode node = new ContentNode(type, name);
    for (int i = 0; i < attributes.length; i += 2) {
      node.setAttribute((AttributeKey) attributes[i], attributes[i + 1]);
    }
    return node;
  }

  /**
   * A LOGICAL_OPERATOR node whose operands go under OPERATORS; NOT is given one operand.
   */
  private static ContentNode logical(final BooleanOperation op, final ContentNode... operators) {
    return node(NodeType.LOGICAL_OPERATOR, null,
        AttributeKey.BOOLEAN_OPERATION, op, AttributeKey.OPERATORS, operators);
  }

  @SuppressWarnings("rawtypes")
  @Test
  public void conditionMultipliesScoreWhenOperatorsAreMet() {
    final List<Comparable> letters = new ArrayList<Comparable>();
    final List<Comparable> numbers = new ArrayList<Comparable>();
    final ResponseModel[] models = {
      model("R1", ResponseType.STRING, letters), model("R2", ResponseType.INTEGER, numbers)
    };
    // R1 is "B" (any case), or R2 is neither above 10 nor below 3
    final ContentNode operator = logical(BooleanOperation.OR,
        node(NodeType.EQUALITY_OPERATOR, null, AttributeKey.RESPONSE_NAME, "R1", AttributeKey.VALUE, "B",
            AttributeKey.CASE_SENSITIVE, Boolean.FALSE, AttributeKey.WHITESPACE, "Normalize"),
        logical(BooleanOperation.NOT, logical(BooleanOperation.OR,
            node(NodeType.GREATER_THAN_OPERATOR, null, AttributeKey.RESPONSE_NAME, "R2", AttributeKey.VALUE, "10"),
            node(NodeType.LESS_THAN_OPERATOR, null, AttributeKey.RESPONSE_NAME, "R2", AttributeKey.VALUE, "3"))));
    final ContentNode condition = node(NodeType.RESPONSE_CONDITION, null,
        AttributeKey.CONTINUE, Boolean.TRUE,
        AttributeKey.OPERATORS, new ContentNode[] {operator},
        AttributeKey.RESPONSE_ACTIONS, new ContentNode[] {node(NodeType.MULTIPLY_ACTION, null,
            AttributeKey.VARIABLE_NAME, "SCORE", AttributeKey.VALUE, "4")});
    final ContentNode ruleSet = node(NodeType.RESPONSE_RULE_SET, null,
        AttributeKey.VARIABLES, new ContentNode[] {node(NodeType.VARIABLE, null,
            AttributeKey.VARIABLE_NAME, "SCORE", AttributeKey.VARIABLE_DEFAULT_VALUE, "1",
            AttributeKey.VARIABLE_TYPE, VariableType.INTEGER)},
        AttributeKey.RESPONSE_CONDITIONS, new ContentNode[] {condition});
    final SecondaryBeanFactory actions = new SecondaryBeanFactory(null, new String[0]);
    // Registered under the MULTIPLY_ACTION name, which is how the rule set finds the action for
    // that node type.
    actions.register(NodeType.MULTIPLY_ACTION.toString(), new MultiplyAction());
    final ResponseRuleSet rules =
        new ResponseRuleSetImpl(ruleSet, models, actions, EvaluatorControl.makeDeliveryControl());

    // Each row holds R1's text, R2's number and the expected SCORE. " b " equals B after
    // normalizing whitespace and ignoring case, so 1×4=4. For "a",5, 5 is neither above 10 nor
    // below 3, so NOT(OR) holds and the score is 4. For "a",12, 12>10, so the score is 1. For
    // "a",2, 2<3, so the score is 1.
    final Object[][] cases = {{" b ", 12, 4}, {"a", 5, 4}, {"a", 12, 1}, {"a", 2, 1}};
    for (final Object[] c : cases) {
      letters.clear();
      letters.add((String) c[0]);
      numbers.clear();
      // Integer responses are given to the rule set as BigInteger.
      numbers.add(BigInteger.valueOf((Integer) c[1]));
      // Each evaluate starts from the default of 1: the third row expects 1 right after a 4, so
      // products do not build up across cases.
      final Variable score = rules.evaluate().get(0);
      assertEquals(c[0] + "/" + c[1], c[2], ((IntegerVariable) score).intValue());
    }
    // The condition lists SCORE, the variable its multiply action names.
    assertEquals(Collections.singletonList("SCORE"), rules.getConditions().get(0).getVariableNames());
  }
}
