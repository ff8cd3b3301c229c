package vue.exam.core.script.api;

import java.util.List;

/**
 * The response rules of an item as scripts see them.
 */
public interface ImmutableResponseRuleSet extends Scriptable {
    /**
     * @return all the conditions
     */
    List<ImmutableResponseCondition> getConditions();

    /**
     * @return the conditions of the correct responses
     */
    List<ImmutableResponseCondition> getCorrectConditions();

    /**
     * @return the variables before any response
     */
    List<ImmutableVariable> getInitialVariables();
}
