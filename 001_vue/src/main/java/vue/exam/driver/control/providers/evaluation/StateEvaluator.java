/*
 * Filters the theta points once at construction, keeping those within the initial bounds. The
 * first evaluate call draws one of them with the injected Random, and every later call returns
 * that same value as the initial ability.
 */
package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import vue.exam.driver.control.evaluators.DoubleVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableName;
import vue.exam.driver.control.providers.EvaluationContext;

/**
 * Gives the initial ability of an ACT adaptive section: one of the theta points between the
 * initial bounds, drawn at random once.
 *
 */
final class StateEvaluator implements Evaluator {
  private final Random random;
  /**
   * The candidates keep the order given by toSortedArray, and both bounds are inclusive.
   */
  private final List<Double> candidates = new ArrayList<Double>();
  private Double initial;

  StateEvaluator(
      final Random random, final double minInitialTheta, final double maxInitialTheta, final List thetas) {
    Validator.notNull("random", random);
    Validator.notNull("thetas", thetas);
    this.random = random;
    for (final double theta : ACTAdaptiveSectionEvaluator.toSortedArray(new ArrayList<Double>(thetas))) {
      if (theta >= minInitialTheta && theta <= maxInitialTheta) {
        candidates.add(Double.valueOf(theta));
      }
    }
    // Failing here keeps evaluate from calling nextInt(0), which would throw.
    if (candidates.isEmpty()) {
      throw new IllegalStateException("no theta between " + minInitialTheta + " and " + maxInitialTheta);
    }
  }

  @Override
  public String getKey() {
    return VariableName.INITIAL_ABILITY.getName();
  }

  @Override
  public Variable evaluate(final EvaluationContext context) {
    // With candidates 0.0, 0.5 and 1.0 and nextInt(3) returning 2, the initial ability is 1.0 for
    // the life of this evaluator. A seeded Random repeats the same draw.
    if (initial == null) {
      initial = candidates.get(random.nextInt(candidates.size()));
    }
    return new DoubleVariable(getKey(), initial.doubleValue());
  }
}
