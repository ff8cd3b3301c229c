package vue.exam.driver.control.providers.evaluation;

import com.dorlera.util.Validator;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.evaluators.StringVariable;
import vue.exam.driver.control.evaluators.Variable;
import vue.exam.driver.control.evaluators.VariableName;
import vue.exam.driver.control.providers.EvaluationContext;

/**
 * The NREMT section grade engine: grades an adaptive section from the running ability and its
 * standard error, read from two variables, against a cut score.  No grade is given before the
 * minimum number of items; then the candidate passes or fails once the confidence interval
 * lies wholly above or below the cut score, and at the maximum number of items by the ability
 * alone.
 *
 */
public final class NREMTGradeEvaluator extends BaseEvaluationEngine {
  double priorValue;
  int minItems;
  int maxItems;
  String initialVariableName;
  String finalVariableName;
  double spread;

  @Override
  public EvaluationEngineType getEngineType() {
    return EvaluationEngineType.NREMT_SECTION_GRADE_EVALUATOR;
  }

  @Override
  protected Evaluator[] createEvaluators(final ContentNode node) {
    Validator.isEqual("node type", NodeType.EVALUATION, node.getType());
    final ContentNode parameters = (ContentNode) node.getAttribute(AttributeKey.EVALUATION_PARAMETERS);
    Validator.isEqual("parameters type", NodeType.NREMT_GRADE_EVALUATION, parameters.getType());
    priorValue = ((Double) parameters.getAttribute(AttributeKey.CUT_SCORE)).doubleValue();
    spread = ((Double) parameters.getAttribute(AttributeKey.ZSCORE)).doubleValue();
    minItems = ((Integer) parameters.getAttribute(AttributeKey.MIN_ITEMS)).intValue();
    maxItems = ((Integer) parameters.getAttribute(AttributeKey.MAX_ITEMS)).intValue();
    initialVariableName = (String) parameters.getAttribute(AttributeKey.THETA_VARIABLE_NAME);
    finalVariableName = (String) parameters.getAttribute(AttributeKey.SEM_VARIABLE_NAME);
    final EvaluationInputs inputs = new NREMTEvaluatorView(this);
    return new Evaluator[] {
      new Evaluator() {
        @Override
        public String getKey() {
          return VariableName.GRADE.getName();
        }

        @Override
        public Variable evaluate(final EvaluationContext context) {
          final int count = getScorableEntries().length;
          String grade = AdaptiveGradeCheck.NONE;
          if (count > 0 && count >= inputs.getMinItems()) {
            grade = AdaptiveGradeCheck.grade(count, inputs.getMaxItems(), inputs.getInitialValue(),
                inputs.getSpread() * inputs.getFinalValue(), inputs.getPriorValue());
          }
          return new StringVariable(getKey(), grade);
        }
      }
    };
  }
}
