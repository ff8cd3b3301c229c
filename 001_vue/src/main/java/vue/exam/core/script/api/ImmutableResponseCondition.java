package vue.exam.core.script.api;

import java.util.List;

/**
 * A response condition (an operator and the actions taken when it holds) as scripts see it.
 */
public interface ImmutableResponseCondition extends Scriptable {
    /**
     * @return the operator of the condition
     */
    ImmutableResponseOperator getResponseOperator();

    /**
     * @return the actions taken when the condition holds
     */
    List<ImmutableResponseAction> getResponseActions();
}
