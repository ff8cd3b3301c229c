/*
 * Validates variable nodes in two stages. Attribute checks run the base validator and then add a
 * legality check on names and aliases. Whole-node checks pick a per-type validator from a static
 * table keyed by the variable's type. The table covers integer, double, boolean and string
 * variables, and a node with no type set is checked as an integer. Each stage gathers its faults
 * into a list and returns them as an array.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableType;

/**
 * A {@link NodeValidator} which provides common validation for variable nodes.
 */
public final class VariableNodeValidator extends BaseNodeValidator
{
    /**
     * Shared by all instances, filled once in the static block, and only read afterwards by
     * acceptNode.
     */
    private static final Map<VariableType, VariableTypeValidator> variableTypeValidators =
            new HashMap<VariableType, VariableTypeValidator>(5);

    static {
        variableTypeValidators.put(VariableType.INTEGER, new VariableIntegerValidator());
        variableTypeValidators.put(VariableType.DOUBLE, new VariableDoubleValidator());
        variableTypeValidators.put(VariableType.BOOLEAN, new VariableBooleanValidator());
        variableTypeValidators.put(VariableType.STRING, new VariableStringValidator());
    }

    public VariableNodeValidator() {
        super(AttributeKey.TITLE,
                AttributeKey.VARIABLE_ALIAS,
                AttributeKey.VARIABLE_DEFAULT_VALUE,
                AttributeKey.VARIABLE_MAX_VALUE,
                AttributeKey.VARIABLE_MIN_VALUE,
                AttributeKey.VARIABLE_NAME,
                AttributeKey.VARIABLE_TYPE
        );
    }

    @Override
    public NodeFault[] acceptAttribute(ContentNode node, AttributeKey key, Object value) {
        List<NodeFault> faults = new ArrayList<NodeFault>();
        // Base faults are placed first in the result, ahead of any fault from the name and alias
        // check.
        List<NodeFault> baseFaults = Arrays.asList(super.acceptAttribute(node, key, value));
        faults.addAll(baseFaults);
        if (key.equals(AttributeKey.VARIABLE_NAME) || key.equals(AttributeKey.VARIABLE_ALIAS)) {
            if (!Variable.isLegalName((String) value)) {
                faults.add(new NodeFault(true, "The variable name/alias contains a character that is not allowed."));
            }
        }
        return faults.toArray(EMPTY_FAULT_LIST);
    }

    @Override
    public NodeFault[] acceptContent(ContentNode node, ContentDictionary dictionary) {
        // The dictionary is only checked for null; validation uses the node alone.
        Validator.notNull("node", node);
        Validator.notNull("dictionary", dictionary);
        return acceptNode(node);
    }

    @Override
    public NodeFault[] acceptNode(ContentNode node) {
        Validator.notNull("node", node);

        List<NodeFault> faults = new ArrayList<NodeFault>();

        // Reads the type set on this node itself through getLocalAttribute rather than
        // getAttribute; when none is set, INTEGER is used.
        VariableType type = (VariableType) node.getLocalAttribute(AttributeKey.VARIABLE_TYPE);
        if (type == null) {
            type = VariableType.INTEGER;
        }

        VariableTypeValidator variableTypeValidator = variableTypeValidators.get(type);

        faults.addAll(variableTypeValidator.performValidation(node));

        return faults.toArray(EMPTY_FAULT_LIST);
    }


}
