/*
 * Scans an array of outcome variable nodes and returns one fault for each repeated variable name
 * and one for each repeated alias, collecting all of them rather than stopping at the first.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Checks sets of outcome variables for duplicate names and aliases.
 */
public final class VariableMatcher
{
    private VariableMatcher() {
    }

    /**
     * A null array is rejected, and an empty array yields an empty list. A variable with no alias
     * is checked only for a name clash.
     */
    public static List<NodeFault> validateOutcomeVariables(ContentNode[] outcomeVariables) {
        if (outcomeVariables == null) throw new IllegalArgumentException("Null: outcomeVariables");
        List<NodeFault> result = new ArrayList<NodeFault>();
        Set<String> variableNames = new HashSet<String>(outcomeVariables.length);
        Map<String, String> variableAlias = new HashMap<String, String>(outcomeVariables.length);
        for (ContentNode variable : outcomeVariables) {
            String name = (String) variable.getAttribute(AttributeKey.VARIABLE_NAME);
            String alias = (String) variable.getAttribute(AttributeKey.VARIABLE_ALIAS);
            // Each extra use of a name adds a fault, so three variables named x give two faults; a
            // missing name counts as a name as well.
            if (!variableNames.add(name)) {
                result.add(new NodeFault(true, "Duplicate variable defined; the variable '" + name + "' is defined more than once."));
            }
            if (alias != null) {
                if (variableAlias.containsKey(alias)) {
                    result.add(new NodeFault(true, "The output from variable '" + name
                            + "' is mapped to alias '" + alias + "' which is defined more than once."));
                } else {
                    // Only the first variable to claim an alias is recorded; every later one using
                    // the same alias adds a fault.
                    variableAlias.put(alias, name);
                }
            }
        }

        return result;
    }

}
