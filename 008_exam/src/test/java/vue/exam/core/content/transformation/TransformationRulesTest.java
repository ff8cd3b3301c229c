/*
 * Tests four content transformation rules on small ContentNode trees built by hand. Each test sets
 * attributes on child nodes, applies a rule to their parent, and reads the result back through the
 * parent's attributes. The rules are applied directly, not through any pipeline. When two rules
 * act on one condition, the comparison rule runs before the response-action rule.
 */
package vue.exam.core.content.transformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ComparisonTest;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.content.ResponseActionType;

public class TransformationRulesTest {

    /**
     * Builds an APPLICATION node named "calc" whose APP_CONFIG is a CALCULATOR_APPLICATION node.
     * The first mode is the start mode and every given mode is permitted, so at least one mode
     * must be passed or modes[0] throws ArrayIndexOutOfBoundsException.
     */
    private static ContentNode calculatorApplication(String... modes) {
        ContentNode config = new ContentNode(NodeType.CALCULATOR_APPLICATION, null);
        config.setAttribute(AttributeKey.CALCULATOR_START_MODE, modes[0]);
        config.setAttribute(AttributeKey.CALCULATOR_PERMITTED_MODES, modes);
        ContentNode application = new ContentNode(NodeType.APPLICATION, "calc");
        application.setAttribute(AttributeKey.APP_CONFIG, config);
        return application;
    }

    /**
     * An application permitting only "standard" is given VUE\VTSCalc.exe as its URI. One that also
     * permits "scientific" is given dcalc.exe.
     */
    @Test
    public void calculatorRulePicksTheProgramForThePermittedModes() {
        ContentNode standard = calculatorApplication("standard");
        ContentNode scientific = calculatorApplication("standard", "scientific");
        ContentNode item = new ContentNode(NodeType.ITEM, "q1");
        item.setAttribute(AttributeKey.APPLICATIONS, new ContentNode[] {standard, scientific});

        // The rule lists ITEM as a target, and apply returns the same item instance it was given.
        CalculatorTransformationRule rule = new CalculatorTransformationRule();
        assertTrue(rule.getTargetTypes().contains(NodeType.ITEM));
        assertSame(item, rule.apply(item));

        assertEquals("VUE\\VTSCalc.exe", (String) standard.getAttribute(AttributeKey.URI));
        // The calculator config is taken off the application once its URI is set, as seen through
        // getLocalAttribute.
        assertNull(standard.getLocalAttribute(AttributeKey.APP_CONFIG));
        assertEquals("dcalc.exe", (String) scientific.getAttribute(AttributeKey.URI));
    }

    /**
     * Applied to a bare SECTION, the review rule sets a new SELECTION attribute whose node is of
     * type SELECTION. The rule also lists ASSESSMENT among its target types.
     */
    @Test
    public void itemReviewRuleGivesBranchNodesAFreshSelection() {
        ContentNode section = new ContentNode(NodeType.SECTION, "s");
        ItemReviewTransformationRule rule = new ItemReviewTransformationRule();

        rule.apply(section);

        assertEquals(NodeType.SELECTION, ((ContentNode) section.getAttribute(AttributeKey.SELECTION)).getType());
        assertTrue(rule.getTargetTypes().contains(NodeType.ASSESSMENT));
    }

    @SuppressWarnings("deprecation")
    @Test
    public void deprecatedOperatorsAndActionsBecomeTheirOwnNodeTypes() {
        // A GREATER_THAN comparison on response "r1" with value "3" is expected to become a
        // GREATER_THAN_OPERATOR node that carries the same name and value.
        ContentNode comparison = new ContentNode(NodeType.COMPARISON_OPERATOR, null);
        comparison.setAttribute(AttributeKey.COMPARISON_TEST, ComparisonTest.GREATER_THAN);
        comparison.setAttribute(AttributeKey.RESPONSE_NAME, "r1");
        comparison.setAttribute(AttributeKey.VALUE, "3");
        // The ADD action on variable "score" is expected to become an ADD_ACTION node. The IWS
        // action beside it is the case that stays unchanged.
        ContentNode action = new ContentNode(NodeType.RESPONSE_ACTION, null);
        action.setAttribute(AttributeKey.ACTION_TYPE, ResponseActionType.ADD);
        action.setAttribute(AttributeKey.VARIABLE_NAME, "score");
        action.setAttribute(AttributeKey.VALUE, "1");
        ContentNode iws = new ContentNode(NodeType.RESPONSE_ACTION, null);
        iws.setAttribute(AttributeKey.ACTION_TYPE, ResponseActionType.IWS);
        ContentNode condition = new ContentNode(NodeType.RESPONSE_CONDITION, null);
        condition.setAttribute(AttributeKey.OPERATORS, new ContentNode[] {comparison});
        condition.setAttribute(AttributeKey.RESPONSE_ACTIONS, new ContentNode[] {action, iws});

        // Both rules are applied to the enclosing condition, which reaches the operators and
        // actions through its OPERATORS and RESPONSE_ACTIONS arrays.
        new ComparisonOperatorTransformationRule().apply(condition);
        new ResponseActionRule().apply(condition);

        // The converted operator takes index 0 of the array, the position of the one it replaces.
        ContentNode operator = ((ContentNode[]) condition.getAttribute(AttributeKey.OPERATORS))[0];
        assertEquals(NodeType.GREATER_THAN_OPERATOR, operator.getType());
        assertEquals("r1", (String) operator.getAttribute(AttributeKey.RESPONSE_NAME));
        assertEquals("3", (String) operator.getAttribute(AttributeKey.VALUE));
        ContentNode[] actions = condition.getAttribute(AttributeKey.RESPONSE_ACTIONS);
        assertEquals(NodeType.ADD_ACTION, actions[0].getType());
        assertEquals("score", (String) actions[0].getAttribute(AttributeKey.VARIABLE_NAME));
        // A web service action has no node type of its own and stays as it is.
        assertSame(iws, actions[1]);
    }

    /**
     * Two rule sets holding one condition each are expected to merge into one RESPONSE_RULE_SET
     * holding both conditions, 1 + 1 = 2.
     */
    @SuppressWarnings("deprecation")
    @Test
    public void severalRuleSetsAreJoinedIntoOne() {
        ContentNode first = new ContentNode(NodeType.RESPONSE_RULE_SET, null);
        ContentNode conditionA = new ContentNode(NodeType.RESPONSE_CONDITION, null);
        first.setAttribute(AttributeKey.RESPONSE_CONDITIONS, new ContentNode[] {conditionA});
        ContentNode second = new ContentNode(NodeType.RESPONSE_RULE_SET, null);
        ContentNode conditionB = new ContentNode(NodeType.RESPONSE_CONDITION, null);
        second.setAttribute(AttributeKey.RESPONSE_CONDITIONS, new ContentNode[] {conditionB});
        ContentNode item = new ContentNode(NodeType.ITEM, "q1");
        item.setAttribute(AttributeKey.RESPONSE_RULE_SETS, new ContentNode[] {first, second});

        new ResponseRuleSetsTransformationRule().apply(item);

        ContentNode joined = item.getAttribute(AttributeKey.RESPONSE_RULE_SET);
        assertNotNull(joined);
        assertEquals(2, ((ContentNode[]) joined.getAttribute(AttributeKey.RESPONSE_CONDITIONS)).length);
        // After the merge the plural RESPONSE_RULE_SETS attribute is gone from the item itself.
        assertNull(item.getLocalAttribute(AttributeKey.RESPONSE_RULE_SETS));
    }
}
