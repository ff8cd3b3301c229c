package vue.exam.core.script.api;

import java.util.List;

/**
 * A response action as scripts see it.
 */
public interface ImmutableResponseAction extends Scriptable {
    /**
     * @return the type of the action
     */
    ResponseActionType getResponseActionType();

    /**
     * @return the names of the variables the action changes
     */
    List<String> getVariableNames();

    /**
     * @return the value the action applies
     */
    String getActionValue();
}
