/*
 * Mirrors an ImmutableResponseOperator tree as a tree of nodes. A non-NOT operator with exactly
 * one child is replaced by that child, and each comparison target is rewritten and wrapped by
 * quote. render then walks the tree depth first. Each child goes on a new line, indented by
 * repeating literals[8] once per depth level. OperatorRenderer builds the root through the Marker
 * constructor and shares itself as the renderer of every node.
 */
package vue.exam.driver.ui;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.core.script.api.ResponseOperatorType;

class OperatorNode {
	
	private ResponseOperatorType operatorType;
    private String qualifier;
    private String respident;
	private String comparisonTarget;
	/**
	 * Empty for comparison nodes. For any other node it holds one child node per subordinate, in
	 * source order.
	 */
	private List<OperatorNode> subordinates;
	final OperatorRenderer renderer;
	
	/**
	 * Nine validation messages and text pieces. State -1 fills index 0, each state k from 0 to 6
	 * fills index k+1, and state 7 fills index 8 and ends the loop.
	 */
	private static final String[] literals;
	static {
		String[] arr = new String[9];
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
						cipher = 'H';
						break;
					case 1:
						cipher = ':';
						break;
					case 2:
						cipher = '6';
						break;
					case 3:
						cipher = '\'';
						break;
					default:
						cipher = '\'';
						break;
				}
				data[i] = (char) (c ^ cipher);
			}
			String dec = new String(data).intern();
			
			switch(sw) {
				case 0:
					arr[idx] = dec;
					encoded = "";
					idx = 2;
					state = 1;
					continue loop;
				case 1:
					arr[idx] = dec;
					encoded = "";
					idx = 3;
					state = 2;
					continue loop;
				case 2:
					arr[idx] = dec;
					encoded = "";
					idx = 4;
					state = 3;
					continue loop;
				case 3:
					arr[idx] = dec;
					encoded = "";
					idx = 5;
					state = 4;
					continue loop;
				case 4:
					arr[idx] = dec;
					encoded = "";
					idx = 6;
					state = 5;
					continue loop;
				case 5:
					arr[idx] = dec;
					encoded = "";
					idx = 7;
					state = 6;
					continue loop;
				case 6:
					arr[idx] = dec;
					encoded = "";
					idx = 8;
					state = 7;
					continue loop;
				case 7:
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
	private OperatorNode(OperatorRenderer renderer, ImmutableResponseOperator current) {
		this.renderer = renderer;
		/* a non-NOT operator with a single subordinate is represented by that subordinate. */
		Validator.notNull(literals[7], current);
		// The collapse covers one level per node. For AND(OR(x)), the AND node takes on OR's
		// content, while x still becomes a separate child node.
		if (!ResponseOperatorType.NOT.equals(current.getResponseOperatorType()) && current.getSubordinates().size() == 1) {
			populate(current.getSubordinates().get(0));
		}
		else {
			populate(current);
		}
	}

	private void populate(ImmutableResponseOperator current) {
		Validator.notNull(literals[4], current);
        operatorType = current.getResponseOperatorType();
		if (current.getSubordinates().size() == 1) {
			ImmutableResponseOperator subSub = current.getSubordinates().get(0);
		}
		// Comparison nodes are leaves. The qualifier, respident and quoted target are kept, and
		// the target is null-checked after quoting, since isComparison depends on it being
		// non-null.
		if (operatorType.isComparisonOperator()) {
			qualifier = current.getQualifier();
			respident = current.getRespident();
			Validator.notNull(literals[3], respident);
			comparisonTarget = quote(current.getComparisonTarget());
			Validator.notNull(literals[5], comparisonTarget);
			subordinates = Collections.emptyList();
			return;
		}
		// Keeps isComparison false for operator nodes, which then render their children instead of
		// a respident/target pair.
		respident = null;
		comparisonTarget = null;
		List<ImmutableResponseOperator> subs = current.getSubordinates();
		Validator.notNull(literals[6], current);
		subordinates = new ArrayList<>(subs.size());
		for (ImmutableResponseOperator sub : subs) {
			// Each child goes through the constructor, so the single-child collapse rule applies
			// again at every level below.
			subordinates.add(new OperatorNode(renderer, sub));
		}
	}
	

	private String quote(String str) {
		// The null check runs before replaceAll, which would otherwise throw on a null target.
		Validator.notNull(literals[1], str);
		// literals[0] is used as a regular expression, and each match is replaced with literals[2]
		// before the result is wrapped in fixed text.
		return "" + str.replaceAll(literals[0], literals[2]) + "";
	}

	public String getQualifier() {
		return qualifier;
	}

	public ResponseOperatorType getOperatorType() {
		return operatorType;
	}

	public String getComparisonTarget() {
		return comparisonTarget;
	}

	private String operatorName() {
		// qualifier is assigned only in the comparison branch of populate, so operator nodes
		// always render their plain type name.
		if (getQualifier() == null) {
			return getOperatorType().name();
		}
		//comparison operator, with qualifier
		return getQualifier() + "" + getOperatorType().name();
	}

	public boolean isComparison() {
		return comparisonTarget != null;
	}

	public StringBuilder render() {
		// Starts at level 1, so the root's children get one indent unit, grandchildren two, and so
		// on.
		return renderIndented(1);
	}
	private StringBuilder renderIndented( int level ) {
		StringBuilder expression = new StringBuilder();
		expression.append("").append(operatorName()).append(" ");
		if (isComparison()) {
			// A comparison renders on one line as its name, a space, the respident, a space and
			// the quoted target, with no children.
			expression.append(respident).append(" ").append(comparisonTarget).append("");
			return expression;
		}
		for (OperatorNode subordinate : subordinates) {
			expression.append(OperatorRenderer.lineSeparator);
			for(int i=0;i<level;i++) {
				expression.append(literals[8]);
			}
			// Recursion deepens the indent: for AND over two comparisons, the output is "AND ",
			// then each comparison on its own new line after one indent unit.
			expression.append(subordinate.renderIndented( level+1 ));
		}
		expression.append("");
		return expression;
	}

	/**
	 * Package-visible entry to the private constructor. The Marker value is never read, so
	 * OperatorRenderer passes null.
	 */
	OperatorNode(OperatorRenderer renderer, ImmutableResponseOperator current, Marker marker) {
		this(renderer, current);
	}
}
