/*
 * Holds the immutable scoring range for an external item: how many questions it has and the lowest
 * and highest score it allows. A static initializer fills a four-entry string table before any
 * instance exists. Entry 0 names the question count when the constructor checks it with
 * Validator.notNegative, and entries 1 to 3 separate the values in toString.
 */
package vue.exam.driver.ui.components.legacyexternalitem.score;

import com.dorlera.util.Validator;

/**
 * Represents the scoring for an external item.
 */
public final class ExternalScoreInfo {

    private final float maxScore;
    private final float minScore;
    private final int questionCount;
    /**
     * Filled in slot order 0 to 3 by the initializer below and read-only afterwards.
     */
    private static final String[] lookupStrings;
    static {
        // Builds the lookup table from the encoded literals.
        String[] decoded = new String[4];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
        // Each pass transforms one literal and stores it in the next slot. The pass number in the
        // switch advances -1, 0, 1, 2, and pass 2 fills slot 3, publishes the array and ends the
        // loop.
        decode: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            // A single-character literal starts by transforming and a longer one starts at the end
            // check; each character is transformed exactly once.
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
                        // The key is chosen by position modulo 5 from five fixed values.
                        switch (pos % 5) {
                            case 0:
                                key = 33;
                                break;
                            case 1:
                                key = 5;
                                break;
                            case 2:
                                key = 48;
                                break;
                            case 3:
                                key = 98;
                                break;
                            default:
                                key = 121;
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

    /**
     * Parameters arrive as count, minimum, maximum, unlike the field order. Only the count is
     * checked; the two limits are stored as given without being compared, so (10, 5f, 1f) keeps a
     * minimum above the maximum.
     */
    public ExternalScoreInfo(int pQuestionCount, float pMinimum, float pMaximum) {
        Validator.notNegative(ExternalScoreInfo.lookupStrings[0], pQuestionCount);
        this.questionCount = pQuestionCount;
        this.maxScore = pMaximum;
        this.minScore = pMinimum;
    }

    public int getQuestionCount() {
        return this.questionCount;
    }

    public float getMaxScore() {
        return this.maxScore;
    }

    public float getMinScore() {
        return this.minScore;
    }

    @Override
    public String toString() {
        // Prints the question count, minimum and maximum in that order, preceded by table entries
        // 3, 1 and 2 respectively.
        return ExternalScoreInfo.lookupStrings[3] + this.questionCount + ExternalScoreInfo.lookupStrings[1] + this.minScore + ExternalScoreInfo.lookupStrings[2] + this.maxScore + "";
    }
}
