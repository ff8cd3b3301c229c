package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import vue.exam.driver.control.evaluators.Variable;

/**
 * Base of the evaluators of a mapped engine, which map the value of an input variable
 * through the engine's table.
 *
 */
public abstract class AbstractMappedEvaluator implements Evaluator {
  /** The name of the variable computed. */
  protected final String name;

  /**
   * Constructor.
   *
   * @param owner the engine, not null
   * @param name the name of the variable computed, not empty
   */
  protected AbstractMappedEvaluator(final MappedEvaluator owner, final String name) {
    Validator.notNull("owner", owner);
    Validator.notEmpty("name", name);
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }

  /**
   * Maps the value of the input variable through the table.
   *
   * @param input the input variable
   * @return the mapped variable
   */
  public abstract Variable evaluate(Variable input);
}
