/*
 * Holds a countdown's text and its remaining count, which starts at startCount.
 */
package vue.exam.driver.ui.dialog;

final class CountdownMessage {

    final String text;

    final String countdownSymbol;

    final int startCount;

    int count;

    CountdownMessage(final StatusDialog dialog, final String text,
	final String countdownSymbol, final int startCount) {
	super();
	this.dialog = dialog;
	this.text = text;
	this.countdownSymbol = countdownSymbol;
	this.startCount = startCount;
	this.count = this.startCount;
    }

    boolean tick() {
	// The count is decremented before the comparison: from a start of 3, calls return true (2),
	// true (1), then false (0).
	return --this.count > 0;
    }

    String getText() {
	// Every occurrence of the symbol is replaced by the current count; a null symbol gives back
	// the text unchanged.
	return (this.countdownSymbol == null) ? this.text
                                                : this.text.replace(this.countdownSymbol, Integer
                                                                                        .toString(this.count));
    }

	final StatusDialog dialog;

}
