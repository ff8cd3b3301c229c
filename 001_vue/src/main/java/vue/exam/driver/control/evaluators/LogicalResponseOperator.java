package vue.exam.driver.control.evaluators;

import java.util.ArrayList;
import java.util.List;

import vue.exam.driver.control.items.ResponseModel;

public abstract class LogicalResponseOperator implements ResponseOperator {

    protected LogicalResponseOperator(ResponseOperator[] responseOperators) {
        if (responseOperators == null) {
            throw new IllegalArgumentException(messages[0]);
        }
        for(ResponseOperator ro: responseOperators) {
            if (ro == null) {
                throw new IllegalArgumentException(messages[1]);
            }
        }
        this.operators = new ResponseOperator[responseOperators.length];
        System.arraycopy(responseOperators, 0, this.operators, 0, responseOperators.length);
    }
    
    /**
     * Returns the supplied default unchanged.
     */
    @Override
    public boolean isPerformActionsAllowed(boolean defaultValue, EvaluationPoint evalPoint) {
        return defaultValue;
    }

    @Override
    public List<String> getCorrectResponses(ResponseModel response) {
        List<String> correctResponses = new ArrayList<String>(operators.length);
        for(ResponseOperator operator: operators) {
            correctResponses.addAll(operator.getCorrectResponses(response));
        }
        return correctResponses;
    }
    
    protected final ResponseOperator[] getOperators() {
        final ResponseOperator[] newArray = new ResponseOperator[operators.length];
        System.arraycopy(operators, 0, newArray, 0, operators.length);
        return newArray;
    }

    private ResponseOperator[] operators;
    private static final String[] messages;
    
    static {
        String[] _crypt1 = { "\t\u001c@!~?3g\u0000ebHg|", " 565m\\" };
        for (byte _cryptIndex = 0; _cryptIndex < _crypt1.length; _cryptIndex++) {
            char[] _ach = _crypt1[_cryptIndex].toCharArray();
            if (_ach.length > 1)
                for (int _idx = 0; _idx < _ach.length; _idx++) _ach[_idx] ^= (_idx % 5 == 0) ? 'w' : (_idx % 5 == 1) ? 'E' : (_idx % 5 == 2) ? 'M' : (_idx % 5 == 3) ? '\u0003' : 'X';
            _crypt1[_cryptIndex] = new String(_ach).intern();
        }
        messages = _crypt1;
    }
}
