package vue.exam.driver.control.providers.evaluation;

/**
 * An estimate of a candidate's ability (theta) with its standard error.
 *
 */
public final class ThetaEstimate {
  private final double theta;
  private final double standardError;
  private final boolean fallback;

  /**
   * Creates an estimate.
   *
   * @param theta the ability
   * @param standardError the standard error of the ability
   */
  public ThetaEstimate(final double theta, final double standardError) {
    this(theta, standardError, false);
  }

  /**
   * Creates an estimate.
   *
   * @param theta the ability
   * @param standardError the standard error of the ability
   * @param fallback <code>true</code> if the estimation did not converge and this estimate
   *     stands in for it
   */
  public ThetaEstimate(final double theta, final double standardError, final boolean fallback) {
    this.theta = theta;
    this.standardError = standardError;
    this.fallback = fallback;
  }

  /** @return the ability */
  public double getTheta() {
    return theta;
  }

  /** @return the standard error of the ability */
  public double getStandardError() {
    return standardError;
  }

  /** @return the variance of the ability, the square of its standard error */
  public double getVariance() {
    return standardError * standardError;
  }

  /** @return <code>true</code> if the estimation did not converge */
  public boolean isFallback() {
    return fallback;
  }

  @Override
  public String toString() {
    return "ThetaEstimate(" + theta + ", " + standardError + (fallback ? ", fallback)" : ")");
  }
}
