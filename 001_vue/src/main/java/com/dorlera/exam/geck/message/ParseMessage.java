package com.dorlera.exam.geck.message;

/**
 * A fault in the constraint source, at a line.
 */
public final class ParseMessage {

    private final int line;
    private final String text;

    public ParseMessage(final int line, final String text) {
        this.line = line;
        this.text = text;
    }

    public int getLine() {
        return line;
    }

    @Override
    public String toString() {
        return "line " + line + ": " + text;
    }
}
