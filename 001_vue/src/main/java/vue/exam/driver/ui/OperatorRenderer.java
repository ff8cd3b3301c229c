/*
 * Turns an operator tree into indented multi-line text by wrapping it in an OperatorNode tree and
 * rendering from the root. The line separator that OperatorNode puts before every child line is
 * looked up once, when the class loads.
 */
package vue.exam.driver.ui;

import vue.exam.core.script.api.ImmutableResponseOperator;

public class OperatorRenderer implements Renderer<ImmutableResponseOperator> {
	
	/**
	 * The labelled loop runs once. A one-character input has its character XOR-ed with '0'; empty
	 * or longer input comes back unchanged.
	 */
	private static char[] unmask(String unscrambledData) {
		char[] data = unscrambledData.toCharArray();
		safari: for (;;) {
			if (data.length < 2) {
				if ((data.length == 0))
					break safari;
				data[0] ^= '0';
			}
			break safari;
		}
		return data;
	}

	/**
	 * Works in place, XOR-ing each character with one of five key characters chosen by position
	 * modulo 5, then interns the result.
	 */
	private static String decode(char[] data) {
		for (int i = 0; i < data.length; i++) {
			char cipher;
			switch (i % 5) {
				case 0:
					cipher = '3';
					break;
				case 1:
					cipher = '\u0019';
					break;
				case 2:
					cipher = '4';
					break;
				case 3:
					cipher = 'c';
					break;
				default:
					cipher = '0';
					break;
			}
			data[i] ^= cipher;
		}
		return new String(data).intern();
	}

	private static final String prefix = "";
    private static final String suffix = "";
    private static final String separatorKey;
    static {
        String encoded = "";
		separatorKey = decode(unmask(encoded));
    }
    private static final String space = " ";
    static final String lineSeparator;
    static {
        // The property name is produced by the same unmask and decode path, and the result is read
        // once per class load.
        lineSeparator = System.getProperty(decode(unmask("")));
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public StringBuilder render(ImmutableResponseOperator subject) {
        // Passing null selects the package-visible Marker constructor, since the two-argument one
        // is private to OperatorNode.
        OperatorNode responseOperator = new OperatorNode(this, subject, null);
        return responseOperator.render();
    }

}
