/*
 * Immutable pair of document offsets for one match; end comes from Matcher.end, so it is
 * exclusive.
 */
package vue.exam.driver.ui.components.documentsearch;

final class MatchRange {
	private final int start;
	private final int end;
	
	MatchRange(int start, int end) {
		super();
		this.start = start;
		this.end = end;
	}

	int getStart() {
		return start;
	}

	int getEnd() {
		return end;
	}
}
