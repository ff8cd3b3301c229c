package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import vue.exam.driver.control.evaluators.StringVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableName;
import vue.exam.driver.control.providers.EvaluationContext;

/**
 * Grades an adaptive section from the running ability estimate.  Before the minimum number of
 * items no grade is given.  From then on the candidate passes when the confidence interval of
 * the ability (z standard errors either side) lies wholly above the cut score and fails when it
 * lies wholly below.  At the maximum number of items the grade is decided by the ability alone.
 * The passing trend applies when time runs out, which the timing of the section decides.
 *
 */
final class AdaptiveGradeCheck implements Evaluator {
  /** The grade of a candidate who passed. */
  static final String PASS = "PASS";
  /** The grade of a candidate who failed. */
  static final String FAIL = "FAIL";
  /** The grade while none is reached. */
  static final String NONE = "";

  private final double cutScore;
  private final int minItems;
  private final int maxItems;
  private final double zscore;
  private final ThetaEstimator estimator;

  AdaptiveGradeCheck(
      final double cutScore,
      final int minItems,
      final int maxItems,
      final int passingTrend,
      final double zscore,
      final ThetaEstimator estimator,
      final ConstructorMarker marker) {
    Validator.notNull("estimator", estimator);
    this.cutScore = cutScore;
    this.minItems = minItems;
    this.maxItems = maxItems;
    this.zscore = zscore;
    this.estimator = estimator;
  }

  @Override
  public String getKey() {
    return VariableName.GRADE.getName();
  }

  /**
   * Returns the grade reached so far: {@link #PASS}, {@link #FAIL} or {@link #NONE}.
   */
  @Override
  public Variable evaluate(final EvaluationContext context) {
    final int count = estimator.getItemCount();
    String grade = NONE;
    if (count >= minItems && count > 0) {
      final ThetaEstimate estimate = estimator.current();
      grade = grade(count, maxItems, estimate.getTheta(), zscore * estimate.getStandardError(), cutScore);
    }
    return new StringVariable(getKey(), grade);
  }

  /**
   * Returns the grade of an ability once the minimum number of items is reached: {@link #PASS}
   * or {@link #FAIL} when the interval of the given margin either side of it lies wholly above
   * or below the cut score, else by the ability alone at the maximum number of items, else
   * {@link #NONE}.
   */
  static String grade(final int count, final int maxItems, final double theta, final double margin,
      final double cutScore) {
    if (theta - margin > cutScore) {
      return PASS;
    }
    if (theta + margin < cutScore) {
      return FAIL;
    }
    if (count >= maxItems) {
      return theta > cutScore ? PASS : FAIL;
    }
    return NONE;
  }
}
