package vue.exam.driver.control.evaluators;

import com.dorlera.util.Validator;

import java.util.Map;

/**
 * This class will represent the control necessary to direct the scoring engine in how to respond.
 * In some instances a rescore will be required.
 */
public final class EvaluatorControl {

    private EvaluatorControl(String command) {
        Validator.notNull(nullCommandMessage, command);
        this.command = command;
    }

    public String getIWSCommand() { return command; }
    
    /**
     * Returns the delivery control, which issues the GRADE_ESSAY command.
     */
    public static EvaluatorControl makeDeliveryControl() {
        return new EvaluatorControl(GRADE_ESSAY);
    }
    
    
    /**
     * Returns the reprint control, which issues the RETRIEVE_ESSAY command.
     */
    public static EvaluatorControl makeReprintControl() {
        return new EvaluatorControl(RETRIEVE_ESSAY);
    }

    /**
     * Returns the delivery control when a property whose key ends with EVALCODE holds CONNECTIVITY_ERROR,
     * otherwise the reprint control.
     * @param cpmResult the result properties for a response.
     */
    public static EvaluatorControl makeRescoreControl(Map<String, String> cpmResult) {
        for(String key: cpmResult.keySet()) {
            if (key.endsWith(EVALCODE)) {
                if (CONNECTIVITY_ERROR.equalsIgnoreCase(cpmResult.get(key))) {
                    return makeDeliveryControl();
                }
            }
        }
        return makeReprintControl();
    }
    
    private final String command;
    private static final String RETRIEVE_ESSAY;
    private static final String GRADE_ESSAY;
    private static final String CONNECTIVITY_ERROR;
    private static final String EVALCODE;
    
	static {
        String[] _crypt1 = { "*\u0004\'B;", "I:=)", "\u0004I}c", "B.", "\u001f=i?+" };
        for (byte _cryptIndex = 0; _cryptIndex < _crypt1.length; _cryptIndex++) {
            char[] _ach = _crypt1[_cryptIndex].toCharArray();
            if (_ach.length > 1)
                for (int _idx = 0; _idx < _ach.length; _idx++) _ach[_idx] ^= (_idx % 5 == 0) ? 'C' : (_idx % 5 == 1) ? '\u001f' : (_idx % 5 == 2) ? '\u0012' : (_idx % 5 == 3) ? '?' : 'X';
            _crypt1[_cryptIndex] = new String(_ach).intern();
        }
        nullCommandMessage = _crypt1[0];
        GRADE_ESSAY = _crypt1[1];
        RETRIEVE_ESSAY = _crypt1[2];
        CONNECTIVITY_ERROR = _crypt1[3];
        EVALCODE = _crypt1[4];
    }
    
    private static final String nullCommandMessage;
}
