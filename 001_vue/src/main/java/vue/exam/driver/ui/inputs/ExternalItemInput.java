/*
 * Holds what an external item reported, unchanged after construction: the candidate's response,
 * whether it was correct, its raw score, an input state, the item's own state data and the correct
 * response. It is Serializable through InputDescriptor, so it is stored with the response like the
 * other inputs.
 */
package vue.exam.driver.ui.inputs;

import vue.exam.driver.control.sequencing.InputState;

/**
 * The response an external (Flash or COM) item reports: the candidate's response, its correctness and score, the item's own
 * state data and the correct response.
 */
public class ExternalItemInput implements InputDescriptor {

    private static final long serialVersionUID = 1L;

    private final String candidateResponse;

    private final boolean correct;

    private final InputState inputState;

    private final String stateData;

    private final float rawScore;

    private final String correctResponse;

    /**
     * Stores each value as given, with no checks, so null strings are accepted.
     */
    public ExternalItemInput(final String candidateResponse, final boolean correct, final InputState inputState, final String stateData,
            final float rawScore, final String correctResponse) {
        this.candidateResponse = candidateResponse;
        this.correct = correct;
        this.inputState = inputState;
        this.stateData = stateData;
        this.rawScore = rawScore;
        this.correctResponse = correctResponse;
    }

    public String getCandidateResponse() {
        return candidateResponse;
    }

    public boolean isCorrect() {
        return correct;
    }

    public InputState getInputState() {
        return inputState;
    }

    public String getStateData() {
        return stateData;
    }

    public float getRawScore() {
        return rawScore;
    }

    public String getCorrectResponse() {
        return correctResponse;
    }

    /**
     * Gives the candidate's response alone, so correctness and score do not show when the input is
     * printed.
     */
    @Override
    public String toString() {
        return candidateResponse;
    }
}
