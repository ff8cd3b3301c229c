/*
 * Checks that the response names used by an item's response rule set exist among the item's
 * immediate responses, and that comparison values for integer and decimal responses parse as
 * numbers. acceptContent passes the item to validateResponseItems, which wraps the single
 * RESPONSE_RULE_SET and hands it to performValidation. For each rule set the name is taken first
 * from the operator tree of its conditions and, when that yields nothing, from the response
 * actions. Faults are collected in a list and returned as a new array, which is empty when nothing
 * is wrong.
 */
package vue.exam.core.content;

import com.dorlera.util.StringUtil;
import com.dorlera.util.Validator;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import vue.exam.driver.control.items.ResponseType;

/*package*/ final class ItemResponseValidator extends BaseNodeValidator {

    /*package*/ ItemResponseValidator() {
        super();
    }

    /**
     * Nulls raise IllegalArgumentException here instead of going through Validator.
     */
    public NodeFault[] acceptContent(ContentNode node, ContentDictionary dictionary) {
        if (node == null) {
            throw new IllegalArgumentException("Null: node");
        }
        if (dictionary == null) {
            throw new IllegalArgumentException("Null: dictionary");
        }
        List<NodeFault> faults = new ArrayList<NodeFault>();
		validateResponseItems(node, faults);
        NodeFault[] nodeFaults = new NodeFault[faults.size()];
        faults.toArray(nodeFaults);
        return nodeFaults;
    }

    public NodeFault[] acceptNode(ContentNode node) {
        return EMPTY_FAULT_LIST;
    }



    /**
     * Names compare case-insensitively; a null or empty name is never found.
     */
    private static boolean findResponse(ContentNode[] itemResponses, String responseName) {
        Validator.notNull("itemResponses", itemResponses);
        boolean isFound = false;
        if (!StringUtil.isEmpty(responseName)) {
            for (ContentNode item : itemResponses) {
                if (responseName.equalsIgnoreCase(item.getName())) {
                    isFound = true;
                    break;
                }
            }
        }
        return isFound;
    }

    /**
     * Looks up a response_name among the response actions of the given
     * response conditions.
     *
     * @return String response name found in the response conditions
     */
    private static String getResponseName(ContentNode[] responseConditions) {
        // Returns the first non-empty RESPONSE_NAME across all actions in order. If none is
        // non-empty, it returns the last value read, which may be empty, or null when there are no
        // actions.
        String responseName = null;
        for (ContentNode node : responseConditions) {
            ContentNode[] logicalOperators = (ContentNode[]) node.getAttribute(AttributeKey.RESPONSE_ACTIONS);
            if (logicalOperators != null) {
                for (ContentNode anOperator : logicalOperators) {
                    responseName = (String)anOperator.getAttribute(AttributeKey.RESPONSE_NAME);
                    if (!StringUtil.isEmpty(responseName)) {
                        return responseName;
                    }
                }
            }
        }
        return responseName;
    }

    /**
     * Each element overwrites the result, descending into OPERATORS children where present, so the
     * name of the last leaf wins; e.g. conditions naming "r1" then "r2" give "r2", and a last leaf
     * without a name gives null.
     */
    private static String getResponseNameFromLogicalOperator(ContentNode[] responseConditions) {
        String responseName = null;
        for (ContentNode operator : responseConditions) {
            ContentNode[] logicalOperators = (ContentNode[]) operator.getAttribute(AttributeKey.OPERATORS);
            if (logicalOperators != null) {
                responseName = getResponseNameFromLogicalOperator(logicalOperators);
            } else {
                responseName = (String)operator.getAttribute(AttributeKey.RESPONSE_NAME);
            }
        }
        return responseName;
    }

    private static void performValidation(ContentNode[] itemResponses, ContentNode[] responseProcesses, List<NodeFault> faults) {

        for (ContentNode responseProcess : responseProcesses) {
            ContentNode[] responseConditions = (ContentNode[]) responseProcess.getAttribute(AttributeKey.RESPONSE_CONDITIONS);
            boolean isFound = false;
            boolean errorReported = false;
            // Numeric format checks run only for a name found in the operator tree, never for one
            // taken from the response actions.
            String responseName = getResponseNameFromLogicalOperator(responseConditions);
            if (!StringUtil.isEmpty(responseName)) {
                validateNumericResponseItemFormat(itemResponses, faults, responseConditions, responseName);
                isFound = findResponse(itemResponses, responseName);
                if (!isFound) {
                	// Marks the fault as already raised so the response-action fallback below is
                	// skipped for this rule set.
                	errorReported = true;
                	reportMissingResponseName(faults, responseName);
                }
            }
            if (!isFound && !errorReported) {
                // Fallback when the operator tree gave no name: a name taken from the response
                // actions must also exist on the item.
                responseName = getResponseName(responseConditions);
                if (responseName != null) {
                    isFound = findResponse(itemResponses, responseName);
                    if (!isFound && !errorReported) {
                    	reportMissingResponseName(faults, responseName);
                    }
                }
            }
        }
    }

	private static void reportMissingResponseName(Collection<NodeFault> faults,
			String responseName) {
		// Both flags are set on this fault, unlike the numeric-format faults, which use the
		// two-argument constructor.
		faults.add(new NodeFault(true, true,
		    "Response name '" + responseName +
		    "' is not found in a response rule set. " +
		    "Please make sure that the value '" + responseName +
		    "' is referenced in a response_lid or response_str element."));
	}


    private static void validateResponseItems(ContentNode node, List<NodeFault> faults) {
        // Only the immediate responses of an item are processed.
        ContentNode[] itemResponses = (ContentNode[]) node.getAttribute(AttributeKey.ITEMS);
        if (itemResponses == null || itemResponses.length == 0) {
            return;
        }
        ContentNode responseProcesses = (ContentNode)node.getAttribute(AttributeKey.RESPONSE_RULE_SET);
        if (responseProcesses != null) {
            // The single rule set is wrapped in a one-element array to fit performValidation's
            // loop.
            performValidation(itemResponses, new ContentNode[] {responseProcesses}, faults);
        }
    }

    /**
     * A guardian against non-numeric response variable values. Parse a set
     * of response_condition, find a corresponding integer or decimal variable value, if any.
     */
    private static void validateNumericResponseItemFormat(
        ContentNode[] itemResponses,
        List<NodeFault> faults,
        ContentNode[] responseConditions,
        String responseName) {

        // Names are matched exactly here, while findResponse ignores case, so a name that differs
        // from its response only in case passes the existence check but skips this format check.
        String responseType = findResponseType(itemResponses, responseName);
        String responseValue = null;
        // Without a response type, validation stops at this level.
        if (responseType != null) {
            // The value comes from the last leaf operator, the same traversal that chose the name.
            responseValue = getResponseValueFromLogicalOperator(responseConditions);
        }
        if (responseValue != null &&
            ResponseType.INTEGER.toString().equals(responseType)) {
            try {
                // BigInteger rejects fractions and exponents, so "3.5" faults for an INTEGER
                // response, while BigDecimal below accepts both "3.5" and "1e3".
                new BigInteger(responseValue);
            } catch (NumberFormatException ne) {
                faults.add(new NodeFault(true,
                    "The Integer type response variable '" + responseName +
                    "' contain non-digit or non-integer value: '" +
                    responseValue + "' in response condition."));
            }
        } else if (responseValue != null &&
            ResponseType.DECIMAL.toString().equals(responseType)) {
            try {
                new BigDecimal(responseValue);
            } catch (NumberFormatException ne) {
                faults.add(new NodeFault(true,
                    "The Decimal type response variable '" + responseName +
                    "' contain non-digit value: '" +
                    responseValue + "' in response condition."));
            }
        }
    }

    /**
     * Mirrors getResponseNameFromLogicalOperator but reads VALUE instead of RESPONSE_NAME, so the
     * last leaf's value wins.
     */
    private static String getResponseValueFromLogicalOperator(ContentNode[] responseConditions) {
        String responseValue = null;
        for (ContentNode operator : responseConditions) {
            ContentNode[] logicalOperators = (ContentNode[]) operator.getAttribute(AttributeKey.OPERATORS);
            if (logicalOperators != null) {
                responseValue = getResponseValueFromLogicalOperator(logicalOperators);
            } else {
                responseValue = (String)operator.getAttribute(AttributeKey.VALUE);
            }
        }
        return responseValue;
    }

    /**
     * Returns the first non-null RESPONSE_TYPE among children whose name equals responseName
     * exactly, or null; responseName must be non-null.
     */
    private static String findResponseType(ContentNode[] itemResponses, String responseName) {
        Validator.notNull("itemResponses", itemResponses);
        String responseType = null;
        for (int i = 0; i < itemResponses.length; i++) {
            if (responseName.equals(itemResponses[i].getName())) {
                responseType = (String)itemResponses[i].getAttribute(AttributeKey.RESPONSE_TYPE);
                if (responseType != null) {
                    return responseType;
                }
            }
        }
        return responseType;
    }
 }
