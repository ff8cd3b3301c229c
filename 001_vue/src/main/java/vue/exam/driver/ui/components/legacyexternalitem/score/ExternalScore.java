/*
 * Holds an immutable result for an external item: counts of correct, incorrect, unanswered and
 * penalised answers plus a percentage. A static initializer first fills a ten-entry string table.
 * The constructor passes entries from it as labels when it checks each count with
 * Validator.notNegative, and toString places entries between the values. The class initializer
 * runs before any constructor, so the table is complete before the first instance is built.
 * Instances only expose their values through getters and isFlawless.
 */
package vue.exam.driver.ui.components.legacyexternalitem.score;

import com.dorlera.util.Validator;

import vue.exam.core.state.Event;

/**
 * Represents an external item score.
 */
public final class ExternalScore {

    public static int instanceCount;
    /**
     * Ten entries, filled in slot order 0 to 9 by the initializer below and not changed
     * afterwards; slots 6 to 9 label the counts during validation, and slots 0 to 5 are joined
     * into the toString output.
     */
    private static final String[] lookupStrings;
    static {
        // Builds the lookup table from the encoded literals.
        String[] decoded = new String[10];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
        // Each pass of this labelled loop takes one encoded literal, transforms its characters in
        // place and interns the result. The switch on the pass number then stores it in the next
        // slot and loads the next literal.
        decode: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            // A single-character literal starts in the transform state and a longer one starts at
            // the end check; either way each character is transformed exactly once before the pass
            // ends.
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key depends only on the character position modulo 5, cycling through
                        // five fixed values.
                        switch (pos % 5) {
                            case 0:
                                key = 124;
                                break;
                            case 1:
                                key = 84;
                                break;
                            case 2:
                                key = 45;
                                break;
                            case 3:
                                key = 1;
                                break;
                            default:
                                key = 61;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    // The switch keys on the pass number taken before this pass began: pass -1
                    // stores slot 0, pass k stores slot k+1, and pass 8 stores slot 9, publishes
                    // the array and ends the loop.
                    switch (currentStep) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        case 8:
                            target[index] = value;
                            lookupStrings = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    private final float percentage;
    private final int correctCount;
    private final int incorrectCount;
    private final int unansweredCount;
    private final int penaltyCount;

    /**
     * Takes the counts in the order correct, incorrect, unanswered, penalty, then the percentage.
     * Each count is checked with its own table label before any field is assigned, while the
     * percentage is stored unchecked, so values such as -1 or 150 are kept as given.
     */
    public ExternalScore(int pCorrectCount, int pIncorrectCount,
            int pUnansweredCount, int pPenaltyCount, float pPercentage) {
        int flag = ExternalScore.instanceCount;
        Validator.notNegative(ExternalScore.lookupStrings[9], pCorrectCount);
        Validator.notNegative(ExternalScore.lookupStrings[8], pIncorrectCount);
        Validator.notNegative(ExternalScore.lookupStrings[7], pUnansweredCount);
        Validator.notNegative(ExternalScore.lookupStrings[6], pPenaltyCount);
        this.correctCount = pCorrectCount;
        this.incorrectCount = pIncorrectCount;
        this.unansweredCount = pUnansweredCount;
        this.penaltyCount = pPenaltyCount;
        this.percentage = pPercentage;
        if (flag != 0) {
            final int n = Event.counter;
            int n2 = n;
            ++n2;
            Event.counter = n2;
        }
    }

    public int getCorrectCount() {
        return this.correctCount;
    }

    public int getIncorrectCount() {
        return this.incorrectCount;
    }

    public int getUnansweredCount() {
        return this.unansweredCount;
    }

    public int getPenaltyCount() {
        return this.penaltyCount;
    }

    public float getPercentage() {
        return this.percentage;
    }

    /**
     * Penalties do not count against this result: correct 8, incorrect 0, unanswered 0, penalty 2
     * gives true, while a single unanswered answer gives false.
     */
    public boolean isFlawless() {
        return this.incorrectCount == 0 && this.unansweredCount == 0;
    }

    @Override
    public String toString() {
        int count = ExternalScore.instanceCount;
        // Joins the values in the order percentage, correct, incorrect, unanswered, penalty. Table
        // entries 4, 0, 2, 3, then 1 and 5 together, come before each value in turn, and the
        // trailing empty string adds nothing.
        final String string = ExternalScore.lookupStrings[4] + this.percentage + ExternalScore.lookupStrings[0] + this.correctCount + ExternalScore.lookupStrings[2] + this.incorrectCount + ExternalScore.lookupStrings[3] + this.unansweredCount + ExternalScore.lookupStrings[1] + ExternalScore.lookupStrings[5] + this.penaltyCount + "";
        if (Event.counter != 0) {
            ++count;
            ExternalScore.instanceCount = count;
        }
        return string;
    }
}
