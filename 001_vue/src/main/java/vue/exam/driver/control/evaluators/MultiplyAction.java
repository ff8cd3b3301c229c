package vue.exam.driver.control.evaluators;

import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.script.api.ResponseActionType;

public final class MultiplyAction extends SingleVariableAction {
    
    @Override
    public Variable calculate(Variable target) {
        checkConfigured();
        
        if (target.getType().equals(VariableType.INTEGER)) {
            int intermediate = 
                ((IntegerVariable) target).intValue() * Integer.parseInt(getValue());
            return new IntegerVariable(getVariableName(), intermediate);
        }
        if (target.getType().equals(VariableType.DOUBLE)) {
            double intermediate = 
                ((DoubleVariable) target).doubleValue() * Double.parseDouble(getValue());
            return new DoubleVariable(getVariableName(), intermediate);
        }
        throw new IllegalStateException(messages[2] + target.getType() + messages[1]);
    }

    @Override
    protected void checkNodeType(final ContentNode node) {
        if (!NodeType.MULTIPLY_ACTION.equals(node.getType())) {
            throw new IllegalArgumentException(messages[0]);
        }
    }

    @Override
    protected ResponseActionType getResponseActionType() {
        return ResponseActionType.MULTIPLY;
    }

    private static final String[] messages;
    
    static {
        String[] _crypt1 = { "\u0000\n", "\u0012wn\u0017\u001c~", "\n&H\bJ$\bRHt\u001c[zu" };
        for (byte _cryptIndex = 0; _cryptIndex < _crypt1.length; _cryptIndex++) {
            char[] _ach = _crypt1[_cryptIndex].toCharArray();
            if (_ach.length > 1)
                for (int _idx = 0; _idx < _ach.length; _idx++) _ach[_idx] ^= (_idx % 5 == 0) ? '4' : (_idx % 5 == 1) ? 'k' : (_idx % 5 == 2) ? '@' : (_idx % 5 == 3) ? 'E' : 's';
            _crypt1[_cryptIndex] = new String(_ach).intern();
        }
        messages = _crypt1;
    }
}
