package vue.exam.core.script.api;

/**
 * The types of response operators: comparisons of a response with a value, and
 * logical operators over other operators.
 */
public enum ResponseOperatorType {
    AND(false),
    OR(false),
    NOT(false),
    TRUE(false),
    IWS(false),
    EQUAL(true),
    GT(true),
    LT(true),
    EXTERNAL(true),
    UNANSWERED(true);

    private final boolean comparisonOperator;

    private ResponseOperatorType(boolean comparisonOperator) {
        this.comparisonOperator = comparisonOperator;
    }

    /**
     * @return whether the operator compares a response rather than combining operators
     */
    public boolean isComparisonOperator() {
        return comparisonOperator;
    }
}
