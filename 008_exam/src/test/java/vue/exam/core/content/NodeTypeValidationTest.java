/*
 * Tests the checks a node type runs on its nodes and attributes. acceptNode and acceptAttribute
 * return arrays of faults, which are empty when the node or value is accepted. The cases cover
 * required attributes, permitted keys, value types, numeric ranges, enumerated text and repeated
 * outcome variable names.
 */
package vue.exam.core.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NodeTypeValidationTest {

    @Test
    public void aMissingRequiredAttributeIsAFault() {
        ContentNode action = new ContentNode(NodeType.ADD_ACTION, null);
        action.setAttribute(AttributeKey.VARIABLE_NAME, "score");

        // Only the value attribute is missing, so exactly one fault is reported: an error naming
        // that key.
        NodeFault[] faults = NodeType.ADD_ACTION.acceptNode(action);

        assertEquals(1, faults.length);
        assertTrue(faults[0].isError());
        assertTrue(faults[0].getDescription().contains(AttributeKey.VALUE.toString()));
        action.setAttribute(AttributeKey.VALUE, "1");
        assertEquals(0, NodeType.ADD_ACTION.acceptNode(action).length);
    }

    @Test
    public void anAttributeMustBePermittedAndOfTheKeyType() {
        ContentNode combo = new ContentNode(NodeType.COMBO_BOX, "c");

        assertEquals(0, NodeType.COMBO_BOX.acceptAttribute(combo, AttributeKey.WIDTH, 10).length);
        // Width is accepted as an integer but not as text of digits, because the value's type is
        // checked against the key.
        assertTrue(NodeType.COMBO_BOX.acceptAttribute(combo, AttributeKey.WIDTH, "10").length > 0);
        // Title is not permitted on a combo box, which gives one fault.
        assertEquals(1, NodeType.COMBO_BOX.acceptAttribute(combo, AttributeKey.TITLE, "t").length);
        combo.setAttribute(AttributeKey.WIDTH, -1);
        // A negative width passes the type check but fails the node check with one fault.
        assertEquals(1, NodeType.COMBO_BOX.acceptNode(combo).length);
    }

    @Test
    public void rangesAndEnumeratedTextAreChecked() {
        ContentNode section = new ContentNode(NodeType.SECTION, "s");
        section.addChild(new ContentNode(NodeType.ITEM, "q1"));
        section.setAttribute(AttributeKey.SELECTION, new ContentNode(NodeType.SELECTION, null));
        assertEquals(0, NodeType.SECTION.acceptNode(section).length);

        section.setAttribute(AttributeKey.DURATION_ADJUSTMENT_RATIO, 1.5d);
        section.setAttribute(AttributeKey.MODE_OF_NAVIGATION, "sideways");
        // A ratio of 1.5 and an unknown navigation mode text each add one fault, giving two.
        assertEquals(2, NodeType.SECTION.acceptNode(section).length);
    }

    @Test
    public void outcomeVariablesMayNotRepeat() {
        ContentNode first = new ContentNode(NodeType.VARIABLE, null);
        first.setAttribute(AttributeKey.VARIABLE_NAME, "score");
        ContentNode second = new ContentNode(NodeType.VARIABLE, null);
        second.setAttribute(AttributeKey.VARIABLE_NAME, "score");
        ContentNode evaluator = new ContentNode(NodeType.EVALUATION, "e");
        evaluator.setAttribute(AttributeKey.EVALUATION_ENGINE, EvaluationEngineType.selectorFromString("actAdaptiveAssessment"));
        evaluator.setAttribute(AttributeKey.OUTCOME_VARIABLES, new ContentNode[] {first, second});

        NodeFault[] faults = NodeType.EVALUATION.acceptNode(evaluator);

        assertEquals(1, faults.length);
        assertTrue(faults[0].getDescription().contains("score"));
    }
}
