/*
 * Renders a response action as one line of text: the action type's name, then its variable names,
 * then its action value, each separated by a single space. When there is more than one variable
 * name, the list is bracketed by extra fixed strings.
 */
package vue.exam.driver.ui;

import java.util.List;

import vue.exam.core.script.api.ImmutableResponseAction;

public class ActionRenderer implements Renderer<ImmutableResponseAction> {

	private static final String prefix = "";
	private static final String suffix = "";

	private static final String space = " ";
	/**
	 * Built once when the class loads, by XOR-ing each character of a fixed key with one of five
	 * characters chosen by position modulo 5.
	 */
	private static final String joiner;
	static {
		String key = "";
		char[] data = key.toCharArray();
		for (int i = 0; i < data.length; i++) {
			char c = data[i];
			char cipher;
			switch (i % 5) {
				case 0:
					cipher = 'n';
					break;
				case 1:
					cipher = '\u0010';
					break;
				case 2:
					cipher = '>';
					break;
				case 3:
					cipher = 'd';
					break;
				default:
					cipher = 'x';
					break;
			}
			data[i] = (char) (c ^ cipher);
		}
		joiner = new String(data).intern();
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public StringBuilder render(ImmutableResponseAction responseAction) {
        StringBuilder action = new StringBuilder(prefix);
        action.append(responseAction.getResponseActionType().name());
        List<String> variableNames = responseAction.getVariableNames();
        // Only multi-variable actions get the opening marker. For example, names [a, b] give type,
        // suffix, joiner, " a b", suffix, then " " and the value.
        if (variableNames.size() > 1) {
            action.append(suffix).append(joiner);
        }
        for (String variableName : variableNames) {
            action.append(space).append(variableName);
        }
        // Must use the same size > 1 test as the opening marker so the two always appear as a
        // pair.
        if (variableNames.size() > 1) {
            action.append(suffix);
        }
        action.append(space).append(responseAction.getActionValue()).append(suffix);
        return action;
    }
}
