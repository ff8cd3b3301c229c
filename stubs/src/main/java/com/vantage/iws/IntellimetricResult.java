/* Stand-in for the third-party essay-scoring web service client (com.vantage.iws), outside code that no registry serves: the result of one scored essay. */
package com.vantage.iws;

public class IntellimetricResult {

    private final String essayResponseID;
    private final String resultCode;
    private final String flaggedCode;
    private final double holisticScore;
    private final double[] dimensionalScores;

    public IntellimetricResult(final String essayResponseID, final String resultCode, final String flaggedCode,
            final double holisticScore, final double[] dimensionalScores) {
        this.essayResponseID = essayResponseID;
        this.resultCode = resultCode;
        this.flaggedCode = flaggedCode;
        this.holisticScore = holisticScore;
        this.dimensionalScores = dimensionalScores;
    }

    public String getEssayResponseID() {
        return this.essayResponseID;
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public String getFlaggedCode() {
        return this.flaggedCode;
    }

    public double getHolisticScore() {
        return this.holisticScore;
    }

    public double[] getDimensionalScores() {
        return this.dimensionalScores;
    }
}
