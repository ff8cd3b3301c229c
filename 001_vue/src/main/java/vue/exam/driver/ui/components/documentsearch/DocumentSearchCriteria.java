package vue.exam.driver.ui.components.documentsearch;

/**
 * What a document search looks for: a pattern, whether its case matters, whether it must be a whole word, and the direction
 * of the search. It tells whether it changed since it was last searched.
 */
public final class DocumentSearchCriteria {

	/** Direction of a search. */
	public enum SearchDirection {
		/** Towards the end of the document. */
		FORWARD,
		/** Towards the start of the document. */
		BACKWARD
	}

	private String pattern = "";

	private boolean caseSensitive;

	private boolean patternWrapped;

	private SearchDirection direction = SearchDirection.FORWARD;

	private boolean changed = true;

	public String getPattern() {
		return pattern;
	}

	/**
	 * @param pattern the regular expression searched.
	 */
	public void setPattern(String pattern) {
		if (!this.pattern.equals(pattern)) {
			this.pattern = pattern;
			changed = true;
		}
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		if (this.caseSensitive != caseSensitive) {
			this.caseSensitive = caseSensitive;
			changed = true;
		}
	}

	/**
	 * @return whether the pattern must match whole words.
	 */
	public boolean isPatternWrapped() {
		return patternWrapped;
	}

	public void setPatternWrapped(boolean patternWrapped) {
		if (this.patternWrapped != patternWrapped) {
			this.patternWrapped = patternWrapped;
			changed = true;
		}
	}

	public SearchDirection getDirection() {
		return direction;
	}

	public void setDirection(SearchDirection direction) {
		this.direction = direction;
	}

	/**
	 * @return whether the pattern or its options changed since {@link #setChanged(boolean) setChanged(false)}.
	 */
	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}
}
