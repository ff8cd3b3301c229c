package vue.exam.driver.control.evaluators;

/**
 * The names of the outcome variables that evaluation engines provide.
 *
 */
public enum VariableName {
  ACCEPTED,
  ADJUSTED_SCALED_SCORE,
  ARITHMETIC_RESULT,
  CLONED_VALUE,
  COMPLETE,
  CONSTANT_VALUE,
  CUT_SCORE,
  FINAL_SCORE,
  GRADE,
  INITIAL_ABILITY,
  INTERIM_SCORE,
  INTERIM_SEM,
  INTERIM_THETA,
  LAST_FAILED_CONVERGENCE,
  LOOKUP_VALUE,
  MAPPED_VALUE,
  MAX_THETA,
  MEAN_THETA,
  MIN_THETA,
  PERCENTILE_RANK,
  SCALED_SCORE,
  SCALED_VALUE,
  SCALEDSCORE,
  SCORE,
  SCORE_PENALTY,
  STANDARD_DEVIATION,
  STANDARD_SCORE,
  TOTAL_SCORE,
  TOTAL_TRUE_SCORE,
  TRUE_SCORE,
  UNADJUSTED_TRUE_SCORE;

  /**
   * Returns the name of the variable, which is the name of the member (a legal variable name).
   *
   * @return the name of the variable
   */
  public String getName() {
    return name();
  }
}
