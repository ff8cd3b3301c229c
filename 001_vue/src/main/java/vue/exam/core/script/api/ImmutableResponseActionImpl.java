package vue.exam.core.script.api;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Default implementation of {@linkplain ImmutableResponseAction}.
 */
public class ImmutableResponseActionImpl implements ImmutableResponseAction {
    private final String actionValue;
    private final ResponseActionType responseActionType;
    private final List<String> variableNames;

    /**
     * @param actionValue the value the action applies
     * @param responseActionType the type of the action
     * @param variableNames the names of the variables the action changes
     */
    public ImmutableResponseActionImpl(String actionValue, ResponseActionType responseActionType,
            List<String> variableNames) {
        Validator.notNull("responseActionType", responseActionType); //$NON-NLS-1$
        Validator.notNull("variableNames", variableNames); //$NON-NLS-1$
        this.actionValue = actionValue;
        this.responseActionType = responseActionType;
        this.variableNames = Collections.unmodifiableList(new ArrayList<String>(variableNames));
    }

    @Override
    public ResponseActionType getResponseActionType() {
        return responseActionType;
    }

    @Override
    public List<String> getVariableNames() {
        return variableNames;
    }

    @Override
    public String getActionValue() {
        return actionValue;
    }
}
