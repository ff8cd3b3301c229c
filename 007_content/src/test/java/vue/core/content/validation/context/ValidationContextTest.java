/*
 * Tests ValidationContext.validateTree on drag and drop canvases. The result maps each node that
 * has faults, keyed by a ValidationSource of that node, to its faults. The helpers build a token
 * that passes validation and a canvas whose COMPONENTS array holds the given nodes. Each test then
 * breaks one rule per node. Descriptions are compared word for word, so any change to a validator
 * message breaks these tests.
 */
package vue.core.content.validation.context;

import static com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropAttributeKey.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropNodeType;

import vue.core.content.AttributeKey;
import vue.core.content.ContentNode;
import vue.core.content.NodeFault;
import vue.core.content.ValidationSource;

public class ValidationContextTest {

    /**
     * Every numeric key gets 1, which lies inside the ranges checked, so only a value a test
     * changes afterwards can cause a fault.
     */
    private static ContentNode token(final String ident) {
        ContentNode token = new ContentNode(DragDropNodeType.TOKEN, null);
        for (AttributeKey key : Arrays.asList(X, Y, HEIGHT, WIDTH, SEQUENCE, Z_ORDER)) {
            token.setAttribute(key, 1);
        }
        token.setAttribute(IDENT, ident);
        return token;
    }

    private static ContentNode canvas(final ContentNode... components) {
        ContentNode canvas = new ContentNode(DragDropNodeType.CANVAS, null);
        canvas.setAttribute(COMPONENTS, components);
        return canvas;
    }

    /**
     * Collects the descriptions in the collection's iteration order, so a one-element list can be
     * compared exactly.
     */
    private static List<String> descriptions(final Collection<NodeFault> faults) {
        List<String> result = new ArrayList<>();
        for (NodeFault fault : faults) {
            result.add(fault.getDescription());
        }
        return result;
    }

    @Test
    public void missingRequiredAttributeGivesAnErrorNamingIt() {
        ContentNode token = token("tok1");
        // Removing IDENT leaves the token otherwise complete, so its single fault must name IDENT
        // alone.
        token.removeAttribute(IDENT);
        ContentNode canvas = canvas(token);

        Map<ValidationSource, Collection<NodeFault>> faults = new ValidationContext().validateTree(canvas);

        // The canvas with one valid component has no faults of its own, so the map holds only the
        // token's entry.
        assertEquals(1, faults.size());
        // The lookup uses a new ValidationSource of the same node, which relies on
        // ValidationSource equality following the node.
        Collection<NodeFault> tokenFaults = faults.get(new ValidationSource(token));
        assertEquals(1, tokenFaults.size());
        NodeFault fault = tokenFaults.iterator().next();
        assertTrue(fault.isError());
        assertEquals(Arrays.asList(IDENT), new ArrayList<>(fault.getInvalidAttributes()));
    }

    @Test
    public void completeTreeHasNoFaultsAndPlaceholdersPassThePattern() {
        // The second ident contains $, { and }, which the ident pattern [A-Za-z0-9\-._:] does not
        // allow, yet no fault results: placeholder text of this form is let through.
        assertTrue(new ValidationContext().validateTree(canvas(token("tok-1"), token("${editor.item.itemId}"))).isEmpty());
    }

    @Test
    public void valueRulesOfTheNodeTypesAreEnforced() {
        // Each component breaks one rule: spaces break the ident pattern, -1 is below 0 for X,
        // SHIFTING_ENABLED is not allowed on a token, and a border is not a permitted type in
        // COMPONENTS. The border fault is reported on the canvas, not on the border.
        ContentNode badIdent = token("not an ident");
        ContentNode negative = token("t2");
        negative.setAttribute(X, -1);
        ContentNode notPermitted = token("t3");
        notPermitted.setAttribute(SHIFTING_ENABLED, Boolean.TRUE);
        ContentNode border = new ContentNode(DragDropNodeType.FOUR_SIDE_BORDER, null);
        ContentNode canvas = canvas(badIdent, negative, notPermitted, border);

        Map<ValidationSource, Collection<NodeFault>> faults = new ValidationContext().validateTree(canvas);

        assertEquals(Arrays.asList("The value \"not an ident\" of the attribute \"ident\" does not match the pattern "
                + "[A-Za-z0-9\\-._:]{0,36}."), descriptions(faults.get(new ValidationSource(badIdent))));
        assertEquals(Arrays.asList("The value for the attribute \"x\" must be greater than or equal to 0 and less than "
                + "or equal to 2147483647."), descriptions(faults.get(new ValidationSource(negative))));
        assertEquals(Arrays.asList("Attribute named \"shifting_enabled\" is not allowed on this content node token"),
                descriptions(faults.get(new ValidationSource(notPermitted))));
        assertEquals(Arrays.asList("Invalid node type of four_side_border for attribute components on node of type canvas"),
                descriptions(faults.get(new ValidationSource(canvas))));
    }

    @Test
    public void emptyComponentListIsTooShort() {
        // No components at all: an empty COMPONENTS array is below the minimum length of 1, and
        // the fault is reported on the canvas.
        ContentNode canvas = canvas();

        Collection<NodeFault> faults = new ValidationContext().validateTree(canvas).get(new ValidationSource(canvas));

        assertEquals(Arrays.asList("Must contain at least 1 elements in Components"), descriptions(faults));
    }
}
