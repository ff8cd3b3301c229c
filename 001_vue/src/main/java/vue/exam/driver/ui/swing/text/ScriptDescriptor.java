package vue.exam.driver.ui.swing.text;

/**
 * The evaluated result of a script found at an offset of a styled document.
 */
final class ScriptDescriptor {

    private final int offset;

    private final String evaluation;

    /**
     * @param offset of the script token in the document.
     * @param evaluation text the script produced.
     * @param type script type, may be null.
     */
    ScriptDescriptor(final int offset, final String evaluation, final String type) {
        this.offset = offset;
        this.evaluation = evaluation;
    }

    int getOffset() {
        return offset;
    }

    String getEvaluation() {
        return evaluation;
    }
}
