package vue.exam.driver.control.evaluators.vantage;

import com.vantage.iws.IntellimetricResult;

/**
 * The result of an essay scoring request.
 *
 */
public interface IWSResponse {
  /**
   * Configures this response from the scoring service's result.
   *
   * @param result the result
   */
  void configure(IntellimetricResult result);

  /** @return the dimensional scores */
  double[] getDimensionalScores();

  /** @return the identifier of the essay response */
  String getEssayResponseID();

  /** @return the flagged code */
  String getFlaggedCode();

  /** @return the holistic score */
  double getHolisticScore();

  /** @return the result code */
  String getResultCode();
}
