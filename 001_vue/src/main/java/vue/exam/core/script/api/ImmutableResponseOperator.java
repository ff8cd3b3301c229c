package vue.exam.core.script.api;

import java.util.List;

/**
 * A response operator (a comparison, or a logical operator over subordinate operators)
 * as scripts see it.
 */
public interface ImmutableResponseOperator extends Scriptable {
    /**
     * @return the value compared with, <code>null</code> for a logical operator
     */
    String getComparisonTarget();

    /**
     * @return the qualifier of the comparison, <code>null</code> if none
     */
    String getQualifier();

    /**
     * @return the identifier of the response compared, <code>null</code> for a logical operator
     */
    String getRespident();

    /**
     * @return the type of the operator
     */
    ResponseOperatorType getResponseOperatorType();

    /**
     * @return the operators a logical operator combines, empty for a comparison
     */
    List<ImmutableResponseOperator> getSubordinates();
}
