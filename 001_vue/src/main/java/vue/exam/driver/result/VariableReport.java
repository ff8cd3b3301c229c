/*
 * Flattens every variable from the evaluation provider, plus each of its sub-variables, into one
 * map from name to string value, and hands that map to the table writer in a single write. The
 * provider is looked up from the assessment's context each time write runs. setEnabled has no
 * effect.
 */
package vue.exam.driver.result;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.providers.Assessment;
import vue.exam.driver.control.providers.evaluation.EvaluationProvider;

/**
 * A class that produces lists of variable key-value pairs.
 */
public class VariableReport implements Report  {
	
	private final Assessment providerContext;
	
	public VariableReport(Assessment providerContext) {
		this.providerContext = providerContext;
	}
	
	@Override
	public void write(TableWriter writer) {
		EvaluationProvider variables = providerContext.getContext().getProvider(EvaluationProvider.class);

		// A TreeMap keeps keys sorted; with a shared prefix, "score.raw" sorts before "score2"
		// because '.' precedes '2'. A repeated name overwrites the earlier value.
		Map<String,Object> map = new TreeMap<String,Object>();
		for (Variable variable : variables.getVariables()) {
			map.put(strings[2] + variable.getName(), variable.valueAsString());
			// The double cast skips the compile-time element check, so each element is cast to
			// Variable only as the loop reads it.
			for (Variable subVar : (Set<Variable>) (Set) variable.getSubVariables()) {
				map.put(strings[2] + variable.getName() + '.' + subVar.getName(), subVar.valueAsString());
			}
		}
	
		try {
			writer.writeMap(map);
		} catch (TableWriter.TableWriterException e) {
			// The failure message embeds this report's file name between two decoded constants.
			throw new RuntimeException(strings[1] + getFileName() + strings[3], e);
		}
	}

	@Override
	public String getSubtitle() {
		return null;
	}

	@Override
	public String getFileName() {
		return strings[0];
	}
	
	@Override
	public void setEnabled(boolean enableComplete) {
		// VariableReport does not have an enableComplete field.  
		// It will always return variables.
	}
	
	private static final String[] strings;
	static {
		strings = new String[4];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
	}

	/**
	 * Decodes an encoded string constant by XOR-ing each character
	 * with a repeating five-value key.
	 */
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 87;
				break;
			case 1:
				key = 25;
				break;
			case 2:
				key = 115;
				break;
			case 3:
				key = 67;
				break;
			default:
				key = 72;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
