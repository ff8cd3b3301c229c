/*
 * Holds three IRT item parameters as boxed Doubles, fixed at construction. They come either from
 * explicit values or from a CandidateInfo read once. The getters return the stored values, so
 * later changes to the CandidateInfo are not seen. Any value may be null, and unboxing a null into
 * a double throws NullPointerException.
 */
package vue.exam.core.script.api;

import vue.exam.driver.control.sequencing.CandidateInfo;

public final class ImmutableIRTStatistics implements Scriptable {
    private static final String errorMessage;
    private final Double difficulty;
    private final Double discrimination;
    private final Double guessing;


    /**
     * The parameter order is discrimination, difficulty, guessing, which differs from the field
     * order. Callers must pass arguments in parameter order. No argument is checked, so nulls are
     * stored as given.
     */
    public ImmutableIRTStatistics(Double discrimination, Double difficulty, Double guessing) {
        this.difficulty = difficulty;
        this.discrimination = discrimination;
        this.guessing = guessing;
    }


    /**
     * Copies the three values once. A null CandidateInfo is rejected with the message set in the
     * static initializer.
     */
    public ImmutableIRTStatistics(CandidateInfo candidateInfo) {
        if (candidateInfo == null) {
            throw new IllegalArgumentException(errorMessage);
        } else {
            this.difficulty = candidateInfo.getDifficulty();
            this.discrimination = candidateInfo.getDiscrimination();
            this.guessing = candidateInfo.getGuessing();
        }
    }


    public Double getDifficulty() {
        return this.difficulty;
    }


    public Double getDiscrimination() {
        return this.discrimination;
    }


    public Double getGuessing() {
        return this.guessing;
    }


    static {
        // XOR-decodes the stored message text.
        char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // For example, index 4 uses key 41 and index 9 uses it again.
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        errorMessage = new String(chars).intern();
    }
}
