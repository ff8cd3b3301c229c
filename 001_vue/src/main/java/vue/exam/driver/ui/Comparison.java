/*
 * Holds one respident/comparison-target pair that ConditionRenderer collects from a condition
 * tree. Both values are checked for null at construction, using messages from a two-entry string
 * table built at class load.
 */
package vue.exam.driver.ui;

import com.dorlera.util.Validator;

public class Comparison {
	
    private final String respident;
	private final String comparisonTarget;
	final ConditionRenderer renderer;
	/**
	 * Filled by the loop below. State -1 takes the default branch, stores index 0 and switches to
	 * state 0. State 0 stores index 1 and leaves the loop, so exactly two entries are set.
	 */
	private static final String[] literals;
	static {
		String[] arr = new String[2];
		int idx = 0;
		String encoded = "";
		int state = -1;
		loop: while(true) {
			int sw = state;
			char[] data = encoded.toCharArray();
			for (int i = 0; i < data.length; i++) {
				char c = data[i];
				char cipher;
				switch (i % 5) {
					case 0:
						cipher = 'i';
						break;
					case 1:
						cipher = ']';
						break;
					case 2:
						cipher = 'K';
						break;
					case 3:
						cipher = 'r';
						break;
					default:
						cipher = '[';
						break;
				}
				// Each character is XOR-ed with one of five key characters picked by its position
				// modulo 5.
				data[i] = (char) (c ^ cipher);
			}
			String dec = new String(data).intern();
			
			switch(sw) {
				case 0:
					arr[idx] = dec;
					break loop;
				default:
					arr[idx] = dec;
					encoded = "";
					idx = 1;
					state = 0;
					continue loop;
			}
		}
		literals = arr;
	}

	public Comparison(ConditionRenderer renderer, String respident, String comparisonTarget) {
		this.renderer = renderer;
		// Fails fast on a null respident or target, so the getters and toString never see null
		// fields.
		Validator.notNull(literals[0], respident );
		Validator.notNull(literals[1], comparisonTarget );
		this.respident = respident;
		this.comparisonTarget = comparisonTarget;
	}

	public String getComparisonTarget() {
		return comparisonTarget;
	}

	public String getRespident() {
		return respident;
	}

	@Override
	public String toString() {
		// Joins the respident and the comparison target with a fixed string between them;
		// ConditionRenderer chains these strings to build a condition.
		return respident + "" + comparisonTarget;
	}

}
