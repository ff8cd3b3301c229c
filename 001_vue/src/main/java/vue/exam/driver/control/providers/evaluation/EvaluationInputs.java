package vue.exam.driver.control.providers.evaluation;

/**
 * The inputs of an adaptive grade: the cut score, the item limits, the running ability and
 * its standard error, and the number of standard errors of the confidence interval.
 *
 */
interface EvaluationInputs {
  /** @return the cut score */
  double getPriorValue();

  /** @return the number of scored items answered correctly */
  int countScoredEntries();

  /** @return the minimum number of items */
  int getMinItems();

  /** @return the maximum number of items */
  int getMaxItems();

  /** @return the running ability */
  double getInitialValue();

  /** @return the standard error of the running ability */
  double getFinalValue();

  /** @return the number of standard errors of the confidence interval */
  double getSpread();
}
